/*
 * Passes every action event, unchanged, to relay37ActionPerformed on the MainFrame given at
 * construction, holding no other state.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrameRelay37
implements ActionListener
{
    MainFrameRelay37(MainFrame mainframe)
    {
        owner = mainframe;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        owner.relay37ActionPerformed(event);
    }

    final MainFrame owner;
}
