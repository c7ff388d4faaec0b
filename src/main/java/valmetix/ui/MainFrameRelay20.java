/*
 * Passes every action event, unchanged, to relay20ActionPerformed on the MainFrame given at
 * construction, holding no other state.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrameRelay20
implements ActionListener
{
    MainFrameRelay20(MainFrame mainframe)
    {
        owner = mainframe;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        owner.relay20ActionPerformed(event);
    }

    final MainFrame owner;
}
