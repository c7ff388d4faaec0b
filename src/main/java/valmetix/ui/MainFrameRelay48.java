/*
 * Passes every action event, unchanged, to relay48ActionPerformed on the MainFrame given at
 * construction, holding no other state.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrameRelay48
implements ActionListener
{
    MainFrameRelay48(MainFrame mainframe)
    {
        owner = mainframe;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        owner.relay48ActionPerformed(event);
    }

    final MainFrame owner;
}
