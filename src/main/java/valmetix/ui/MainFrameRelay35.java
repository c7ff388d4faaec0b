/*
 * Passes every action event, unchanged, to relay35ActionPerformed on the MainFrame given at
 * construction, holding no other state.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrameRelay35
implements ActionListener
{
    MainFrameRelay35(MainFrame mainframe)
    {
        owner = mainframe;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        owner.relay35ActionPerformed(event);
    }

    final MainFrame owner;
}
