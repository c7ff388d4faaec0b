/*
 * Passes every action event, unchanged, to relay32ActionPerformed on the MainFrame given at
 * construction, holding no other state.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrameRelay32
implements ActionListener
{
    MainFrameRelay32(MainFrame mainframe)
    {
        owner = mainframe;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        owner.relay32ActionPerformed(event);
    }

    final MainFrame owner;
}
