/*
 * Passes every action event, unchanged, to relay05ActionPerformed on the MainFrame given at
 * construction, holding no other state.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrameRelay05
implements ActionListener
{
    MainFrameRelay05(MainFrame mainframe)
    {
        owner = mainframe;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        owner.relay05ActionPerformed(event);
    }

    final MainFrame owner;
}
