/*
 * Passes every action event, unchanged, to relay44ActionPerformed on the MainFrame given at
 * construction, holding no other state.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrameRelay44
implements ActionListener
{
    MainFrameRelay44(MainFrame mainframe)
    {
        owner = mainframe;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        owner.relay44ActionPerformed(event);
    }

    final MainFrame owner;
}
