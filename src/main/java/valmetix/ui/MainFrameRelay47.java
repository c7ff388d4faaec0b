/*
 * Passes every action event, unchanged, to relay47ActionPerformed on the MainFrame given at
 * construction, holding no other state.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrameRelay47
implements ActionListener
{
    MainFrameRelay47(MainFrame mainframe)
    {
        owner = mainframe;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        owner.relay47ActionPerformed(event);
    }

    final MainFrame owner;
}
