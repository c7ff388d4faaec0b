/*
 * Passes every change event, unchanged, to relay40StateChanged on the MainFrame given at
 * construction, holding no other state.
 */
package valmetix.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class MainFrameRelay40
implements ChangeListener
{
    MainFrameRelay40(MainFrame mainframe)
    {
        owner = mainframe;
    }

    @Override
    public void stateChanged(ChangeEvent event)
    {
        owner.relay40StateChanged(event);
    }

    final MainFrame owner;
}
