/*
 * Passes every action event, unchanged, to relay12ActionPerformed on the MainFrame given at
 * construction, holding no other state.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrameRelay12
implements ActionListener
{
    MainFrameRelay12(MainFrame mainframe)
    {
        owner = mainframe;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        owner.relay12ActionPerformed(event);
    }

    final MainFrame owner;
}
