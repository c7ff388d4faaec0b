/*
 * Action listener whose only job is to hand each action event unchanged to the owning MainFrame's
 * selectDmModels method.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectDmModelsListener implements ActionListener {
    final MainFrame owner;

    SelectDmModelsListener(MainFrame owner_up) {
        owner = owner_up;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.selectDmModels(e);
    }
}
