/*
 * Passes every action event, unchanged, to relay50ActionPerformed on the MainFrame given at
 * construction, holding no other state.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrameRelay50
implements ActionListener
{
    MainFrameRelay50(MainFrame mainframe)
    {
        owner = mainframe;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        owner.relay50ActionPerformed(event);
    }

    final MainFrame owner;
}
