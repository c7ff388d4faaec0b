/*
 * Receives focus events for a MainFrame and hands each one, gained or lost, to the matching
 * focusHandler method on the owner.
 */
package valmetix.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusHandler extends FocusAdapter
{
    FocusHandler(MainFrame mainframe)
    {
        owner = mainframe;
    }

    @Override
    public void focusGained(FocusEvent event)
    {
        owner.focusHandlerFocusGained(event);
    }

    @Override
    public void focusLost(FocusEvent event)
    {
        owner.focusHandlerFocusLost(event);
    }

    final MainFrame owner;
}
