/*
 * Passes every item-state event, unchanged, to relay56ItemStateChanged on the MainFrame given at
 * construction, holding no other state.
 */
package valmetix.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class MainFrameRelay56
implements ItemListener
{
    MainFrameRelay56(MainFrame mainframe)
    {
        owner = mainframe;
    }

    @Override
    public void itemStateChanged(ItemEvent event)
    {
        owner.relay56ItemStateChanged(event);
    }

    final MainFrame owner;
}
