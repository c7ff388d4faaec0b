/*
 * Passes every action event, unchanged, to relay02ActionPerformed on the MainFrame given at
 * construction, holding no other state.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrameRelay02
implements ActionListener
{
    MainFrameRelay02(MainFrame mainframe)
    {
        owner = mainframe;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        owner.relay02ActionPerformed(event);
    }

    final MainFrame owner;
}
