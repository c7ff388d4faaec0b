/*
 * Passes every action event, unchanged, to relay14ActionPerformed on the MainFrame given at
 * construction, holding no other state.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrameRelay14
implements ActionListener
{
    MainFrameRelay14(MainFrame mainframe)
    {
        owner = mainframe;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        owner.relay14ActionPerformed(event);
    }

    final MainFrame owner;
}
