/*
 * Passes every action event, unchanged, to relay13ActionPerformed on the MainFrame given at
 * construction, holding no other state.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrameRelay13
implements ActionListener
{
    MainFrameRelay13(MainFrame mainframe)
    {
        owner = mainframe;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        owner.relay13ActionPerformed(event);
    }

    final MainFrame owner;
}
