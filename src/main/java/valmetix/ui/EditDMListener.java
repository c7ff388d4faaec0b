/*
 * Action listener that passes each action event unchanged to the owning MainFrame's editDM method,
 * keeping no state.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditDMListener implements ActionListener {
    final MainFrame owner;

    EditDMListener(MainFrame owner_up) {
        owner = owner_up;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.editDM(e);
    }
}
