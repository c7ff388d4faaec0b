/*
 * Passes every action event, unchanged, to relay46ActionPerformed on the MainFrame given at
 * construction, holding no other state.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrameRelay46
implements ActionListener
{
    MainFrameRelay46(MainFrame mainframe)
    {
        owner = mainframe;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        owner.relay46ActionPerformed(event);
    }

    final MainFrame owner;
}
