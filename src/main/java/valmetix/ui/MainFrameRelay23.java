/*
 * Passes every action event, unchanged, to relay23ActionPerformed on the MainFrame given at
 * construction, holding no other state.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrameRelay23
implements ActionListener
{
    MainFrameRelay23(MainFrame mainframe)
    {
        owner = mainframe;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        owner.relay23ActionPerformed(event);
    }

    final MainFrame owner;
}
