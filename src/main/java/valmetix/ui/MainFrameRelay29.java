/*
 * Passes every action event, unchanged, to relay29ActionPerformed on the MainFrame given at
 * construction, holding no other state.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrameRelay29
implements ActionListener
{
    MainFrameRelay29(MainFrame mainframe)
    {
        owner = mainframe;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        owner.relay29ActionPerformed(event);
    }

    final MainFrame owner;
}
