/*
 * Passes every action event, unchanged, to relay55ActionPerformed on the MainFrame given at
 * construction, holding no other state.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrameRelay55
implements ActionListener
{
    MainFrameRelay55(MainFrame mainframe)
    {
        owner = mainframe;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        owner.relay55ActionPerformed(event);
    }

    final MainFrame owner;
}
