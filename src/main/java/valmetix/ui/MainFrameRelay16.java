/*
 * Passes every action event, unchanged, to relay16ActionPerformed on the MainFrame given at
 * construction, holding no other state.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrameRelay16
implements ActionListener
{
    MainFrameRelay16(MainFrame mainframe)
    {
        owner = mainframe;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        owner.relay16ActionPerformed(event);
    }

    final MainFrame owner;
}
