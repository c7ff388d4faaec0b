/*
 * Passes every item-state event, unchanged, to relay08ItemStateChanged on the MainFrame given at
 * construction, holding no other state.
 */
package valmetix.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class MainFrameRelay08
implements ItemListener
{
    MainFrameRelay08(MainFrame mainframe)
    {
        owner = mainframe;
    }

    @Override
    public void itemStateChanged(ItemEvent event)
    {
        owner.relay08ItemStateChanged(event);
    }

    final MainFrame owner;
}
