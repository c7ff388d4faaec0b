/*
 * Passes every action event, unchanged, to relay31ActionPerformed on the MainFrame given at
 * construction, holding no other state.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrameRelay31
implements ActionListener
{
    MainFrameRelay31(MainFrame mainframe)
    {
        owner = mainframe;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        owner.relay31ActionPerformed(event);
    }

    final MainFrame owner;
}
