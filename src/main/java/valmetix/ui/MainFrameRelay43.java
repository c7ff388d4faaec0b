/*
 * Passes every action event, unchanged, to relay43ActionPerformed on the MainFrame given at
 * construction, holding no other state.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrameRelay43
implements ActionListener
{
    MainFrameRelay43(MainFrame mainframe)
    {
        owner = mainframe;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        owner.relay43ActionPerformed(event);
    }

    final MainFrame owner;
}
