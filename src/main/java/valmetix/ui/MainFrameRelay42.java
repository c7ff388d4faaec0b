/*
 * Passes every action event, unchanged, to relay42ActionPerformed on the MainFrame given at
 * construction, holding no other state.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrameRelay42
implements ActionListener
{
    MainFrameRelay42(MainFrame mainframe)
    {
        owner = mainframe;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        owner.relay42ActionPerformed(event);
    }

    final MainFrame owner;
}
