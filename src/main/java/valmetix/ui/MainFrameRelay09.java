/*
 * Passes every action event, unchanged, to relay09ActionPerformed on the MainFrame given at
 * construction, holding no other state.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrameRelay09
implements ActionListener
{
    MainFrameRelay09(MainFrame mainframe)
    {
        owner = mainframe;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        owner.relay09ActionPerformed(event);
    }

    final MainFrame owner;
}
