/*
 * Forwards each action event it receives to InductorDesignDialog's onDialogAction, so that the
 * dialog itself handles the action.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogActionRelay implements ActionListener {
    final InductorDesignDialog owner;

    DialogActionRelay(InductorDesignDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.onDialogAction(event);
    }
}
