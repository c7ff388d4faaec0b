/*
 * Passes every change event, unchanged, to relay52StateChanged on the MainFrame given at
 * construction, holding no other state.
 */
package valmetix.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class MainFrameRelay52
implements ChangeListener
{
    MainFrameRelay52(MainFrame mainframe)
    {
        owner = mainframe;
    }

    @Override
    public void stateChanged(ChangeEvent event)
    {
        owner.relay52StateChanged(event);
    }

    final MainFrame owner;
}
