/*
 * Passes every action event, unchanged, to relay01ActionPerformed on the MainFrame given at
 * construction, holding no other state.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrameRelay01
implements ActionListener
{
    MainFrameRelay01(MainFrame mainframe)
    {
        owner = mainframe;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        owner.relay01ActionPerformed(event);
    }

    final MainFrame owner;
}
