/*
 * Passes every change event, unchanged, to relay41StateChanged on the MainFrame given at
 * construction, holding no other state.
 */
package valmetix.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class MainFrameRelay41
implements ChangeListener
{
    MainFrameRelay41(MainFrame mainframe)
    {
        owner = mainframe;
    }

    @Override
    public void stateChanged(ChangeEvent event)
    {
        owner.relay41StateChanged(event);
    }

    final MainFrame owner;
}
