/*
 * Passes every action event, unchanged, to relay10ActionPerformed on the MainFrame given at
 * construction, holding no other state.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrameRelay10
implements ActionListener
{
    MainFrameRelay10(MainFrame mainframe)
    {
        owner = mainframe;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        owner.relay10ActionPerformed(event);
    }

    final MainFrame owner;
}
