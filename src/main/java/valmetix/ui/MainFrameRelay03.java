/*
 * Passes every action event, unchanged, to relay03ActionPerformed on the MainFrame given at
 * construction, holding no other state.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrameRelay03
implements ActionListener
{
    MainFrameRelay03(MainFrame mainframe)
    {
        owner = mainframe;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        owner.relay03ActionPerformed(event);
    }

    final MainFrame owner;
}
