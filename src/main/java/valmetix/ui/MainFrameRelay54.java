/*
 * Passes every action event, unchanged, to relay54ActionPerformed on the MainFrame given at
 * construction, holding no other state.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrameRelay54
implements ActionListener
{
    MainFrameRelay54(MainFrame mainframe)
    {
        owner = mainframe;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        owner.relay54ActionPerformed(event);
    }

    final MainFrame owner;
}
