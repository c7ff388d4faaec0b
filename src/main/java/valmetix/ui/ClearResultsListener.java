/*
 * Action listener that hands each action event, unchanged, to the owning MainFrame's clearResults
 * method and keeps no state.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearResultsListener implements ActionListener {
    final MainFrame owner;

    ClearResultsListener(MainFrame owner_up) {
        owner = owner_up;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.clearResults(e);
    }
}
