/*
 * Passes every action event, unchanged, to relay38ActionPerformed on the MainFrame given at
 * construction, holding no other state.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrameRelay38
implements ActionListener
{
    MainFrameRelay38(MainFrame mainframe)
    {
        owner = mainframe;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        owner.relay38ActionPerformed(event);
    }

    final MainFrame owner;
}
