/*
 * Action listener whose only job is to hand each action event unchanged to the owning MainFrame's
 * exitApplication method.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExitApplicationListener implements ActionListener {
    final MainFrame owner;

    ExitApplicationListener(MainFrame owner_up) {
        owner = owner_up;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.exitApplication(e);
    }
}
