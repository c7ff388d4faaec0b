/*
 * Passes every action event, unchanged, to relay57ActionPerformed on the MainFrame given at
 * construction, holding no other state.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrameRelay57
implements ActionListener
{
    MainFrameRelay57(MainFrame mainframe)
    {
        owner = mainframe;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        owner.relay57ActionPerformed(event);
    }

    final MainFrame owner;
}
