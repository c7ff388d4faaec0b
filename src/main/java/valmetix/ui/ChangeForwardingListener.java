/*
 * Forwards each change event unchanged to onTemperatureChange on the panel given at construction,
 * with nothing filtered or stored.
 */
package valmetix.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ChangeForwardingListener implements ChangeListener
{
    final LitzWirePanel panel;

    ChangeForwardingListener(LitzWirePanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void stateChanged(ChangeEvent e)
    {
        panel.onTemperatureChange(e);
    }
}
