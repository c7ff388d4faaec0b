/*
 * Action listener that hands each action event, unchanged, to the owning MainFrame's showResults
 * method and keeps no state.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowResultsListener implements ActionListener {
    final MainFrame owner;

    ShowResultsListener(MainFrame owner_up) {
        owner = owner_up;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.showResults(e);
    }
}
