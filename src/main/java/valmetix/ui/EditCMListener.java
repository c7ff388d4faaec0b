/*
 * Action listener that passes each action event unchanged to the owning MainFrame's editCM method,
 * keeping no state.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditCMListener implements ActionListener {
    final MainFrame owner;

    EditCMListener(MainFrame owner_up) {
        owner = owner_up;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.editCM(e);
    }
}
