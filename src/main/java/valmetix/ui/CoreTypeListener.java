/*
 * Item listener that sends every item event, whether selection or deselection, unfiltered to the
 * owning MainFrame's changeCoreType.
 */
package valmetix.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CoreTypeListener implements ItemListener {
    final MainFrame owner;

    CoreTypeListener(MainFrame owner_up) {
        owner = owner_up;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        owner.changeCoreType(e);
    }
}
