/*
 * Passes every change event, unchanged, to relay07StateChanged on the MainFrame given at
 * construction, holding no other state.
 */
package valmetix.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class MainFrameRelay07
implements ChangeListener
{
    MainFrameRelay07(MainFrame mainframe)
    {
        owner = mainframe;
    }

    @Override
    public void stateChanged(ChangeEvent event)
    {
        owner.relay07StateChanged(event);
    }

    final MainFrame owner;
}
