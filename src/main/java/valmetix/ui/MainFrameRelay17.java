/*
 * Passes every change event, unchanged, to relay17StateChanged on the MainFrame given at
 * construction, holding no other state.
 */
package valmetix.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class MainFrameRelay17
implements ChangeListener
{
    MainFrameRelay17(MainFrame mainframe)
    {
        owner = mainframe;
    }

    @Override
    public void stateChanged(ChangeEvent event)
    {
        owner.relay17StateChanged(event);
    }

    final MainFrame owner;
}
