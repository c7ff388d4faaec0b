/*
 * Passes every action event, unchanged, to relay34ActionPerformed on the MainFrame given at
 * construction, holding no other state.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrameRelay34
implements ActionListener
{
    MainFrameRelay34(MainFrame mainframe)
    {
        owner = mainframe;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        owner.relay34ActionPerformed(event);
    }

    final MainFrame owner;
}
