/*
 * Passes every item-state event, unchanged, to controlItemStateChanged on the ControlPanel given
 * at construction, holding no other state.
 */
package valmetix.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ControlItemRelay
implements ItemListener
{
    ControlItemRelay(ControlPanel controlpanel)
    {
        panel = controlpanel;
    }

    @Override
    public void itemStateChanged(ItemEvent event)
    {
        panel.controlItemStateChanged(event);
    }

    final ControlPanel panel;
}
