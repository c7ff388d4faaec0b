/*
 * Passes every property-change event, unchanged, to relay25PropertyChange on the MainFrame given
 * at construction, holding no other state.
 */
package valmetix.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class MainFrameRelay25
implements PropertyChangeListener
{
    MainFrameRelay25(MainFrame mainframe)
    {
        owner = mainframe;
    }

    @Override
    public void propertyChange(PropertyChangeEvent event)
    {
        owner.relay25PropertyChange(event);
    }

    final MainFrame owner;
}
