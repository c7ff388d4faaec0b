/*
 * Change listener that passes each change event to the owning MainFrame's updateF without looking
 * at its source.
 */
package valmetix.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class UpdateFListener implements ChangeListener {
    final MainFrame owner;

    UpdateFListener(MainFrame owner_up) {
        owner = owner_up;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        owner.updateF(e);
    }
}
