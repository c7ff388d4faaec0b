/*
 * Passes every action event, unchanged, to relay26ActionPerformed on the MainFrame given at
 * construction, holding no other state.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrameRelay26
implements ActionListener
{
    MainFrameRelay26(MainFrame mainframe)
    {
        owner = mainframe;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        owner.relay26ActionPerformed(event);
    }

    final MainFrame owner;
}
