/*
 * Passes every change event, unchanged, to relay45StateChanged on the MainFrame given at
 * construction, holding no other state.
 */
package valmetix.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class MainFrameRelay45
implements ChangeListener
{
    MainFrameRelay45(MainFrame mainframe)
    {
        owner = mainframe;
    }

    @Override
    public void stateChanged(ChangeEvent event)
    {
        owner.relay45StateChanged(event);
    }

    final MainFrame owner;
}
