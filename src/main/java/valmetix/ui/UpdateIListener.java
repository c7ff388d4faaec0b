/*
 * Change listener that passes each change event to the owning MainFrame's updateI without looking
 * at its source.
 */
package valmetix.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class UpdateIListener implements ChangeListener {
    final MainFrame owner;

    UpdateIListener(MainFrame owner_up) {
        owner = owner_up;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        owner.updateI(e);
    }
}
