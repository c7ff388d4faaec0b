/*
 * Passes every action event, unchanged, to relay11ActionPerformed on the MainFrame given at
 * construction, holding no other state.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrameRelay11
implements ActionListener
{
    MainFrameRelay11(MainFrame mainframe)
    {
        owner = mainframe;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        owner.relay11ActionPerformed(event);
    }

    final MainFrame owner;
}
