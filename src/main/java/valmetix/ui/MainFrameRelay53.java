/*
 * Passes every action event, unchanged, to relay53ActionPerformed on the MainFrame given at
 * construction, holding no other state.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrameRelay53
implements ActionListener
{
    MainFrameRelay53(MainFrame mainframe)
    {
        owner = mainframe;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        owner.relay53ActionPerformed(event);
    }

    final MainFrame owner;
}
