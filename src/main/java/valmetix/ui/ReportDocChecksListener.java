/*
 * Action listener whose only job is to hand each action event unchanged to the owning MainFrame's
 * reportDocChecks method.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReportDocChecksListener implements ActionListener {
    final MainFrame owner;

    ReportDocChecksListener(MainFrame owner_up) {
        owner = owner_up;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.reportDocChecks(e);
    }
}
