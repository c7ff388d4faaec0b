/*
 * Passes every action event, unchanged, to relay27ActionPerformed on the MainFrame given at
 * construction, holding no other state.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrameRelay27
implements ActionListener
{
    MainFrameRelay27(MainFrame mainframe)
    {
        owner = mainframe;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        owner.relay27ActionPerformed(event);
    }

    final MainFrame owner;
}
