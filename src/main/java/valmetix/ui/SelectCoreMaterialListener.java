/*
 * Action listener whose only job is to hand each action event unchanged to the owning MainFrame's
 * selectCoreMaterial method.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectCoreMaterialListener implements ActionListener {
    final MainFrame owner;

    SelectCoreMaterialListener(MainFrame owner_up) {
        owner = owner_up;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.selectCoreMaterial(e);
    }
}
