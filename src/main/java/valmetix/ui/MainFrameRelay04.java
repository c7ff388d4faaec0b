/*
 * Passes every action event, unchanged, to relay04ActionPerformed on the MainFrame given at
 * construction, holding no other state.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrameRelay04
implements ActionListener
{
    MainFrameRelay04(MainFrame mainframe)
    {
        owner = mainframe;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        owner.relay04ActionPerformed(event);
    }

    final MainFrame owner;
}
