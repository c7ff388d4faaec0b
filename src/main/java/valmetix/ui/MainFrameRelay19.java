/*
 * Passes every action event, unchanged, to relay19ActionPerformed on the MainFrame given at
 * construction, holding no other state.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrameRelay19
implements ActionListener
{
    MainFrameRelay19(MainFrame mainframe)
    {
        owner = mainframe;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        owner.relay19ActionPerformed(event);
    }

    final MainFrame owner;
}
