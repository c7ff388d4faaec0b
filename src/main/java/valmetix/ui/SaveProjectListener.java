/*
 * Action listener that hands each action event, unchanged, to the owning MainFrame's saveProject
 * method and keeps no state.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveProjectListener implements ActionListener {
    final MainFrame owner;

    SaveProjectListener(MainFrame owner_up) {
        owner = owner_up;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.saveProject(e);
    }
}
