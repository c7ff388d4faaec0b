/*
 * Passes every action event, unchanged, to relay39ActionPerformed on the MainFrame given at
 * construction, holding no other state.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrameRelay39
implements ActionListener
{
    MainFrameRelay39(MainFrame mainframe)
    {
        owner = mainframe;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        owner.relay39ActionPerformed(event);
    }

    final MainFrame owner;
}
