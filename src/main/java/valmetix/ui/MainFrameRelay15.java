/*
 * Passes every action event, unchanged, to relay15ActionPerformed on the MainFrame given at
 * construction, holding no other state.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrameRelay15
implements ActionListener
{
    MainFrameRelay15(MainFrame mainframe)
    {
        owner = mainframe;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        owner.relay15ActionPerformed(event);
    }

    final MainFrame owner;
}
