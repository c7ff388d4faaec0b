/*
 * Passes every action event, unchanged, to relay30ActionPerformed on the MainFrame given at
 * construction, holding no other state.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrameRelay30
implements ActionListener
{
    MainFrameRelay30(MainFrame mainframe)
    {
        owner = mainframe;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        owner.relay30ActionPerformed(event);
    }

    final MainFrame owner;
}
