/*
 * Passes every action event, unchanged, to relay06ActionPerformed on the MainFrame given at
 * construction, holding no other state.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrameRelay06
implements ActionListener
{
    MainFrameRelay06(MainFrame mainframe)
    {
        owner = mainframe;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        owner.relay06ActionPerformed(event);
    }

    final MainFrame owner;
}
