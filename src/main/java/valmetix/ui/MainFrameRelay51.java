/*
 * Passes every action event, unchanged, to relay51ActionPerformed on the MainFrame given at
 * construction, holding no other state.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrameRelay51
implements ActionListener
{
    MainFrameRelay51(MainFrame mainframe)
    {
        owner = mainframe;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        owner.relay51ActionPerformed(event);
    }

    final MainFrame owner;
}
