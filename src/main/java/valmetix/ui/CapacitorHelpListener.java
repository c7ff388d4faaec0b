/*
 * Relays each action event, passed through exactly as received, to the owning dialog's
 * showHelpDialog method, adding no logic of its own.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//Action relay for showHelpDialog()
class CapacitorHelpListener implements ActionListener {
    final CapacitorDesignDialog owner;

    CapacitorHelpListener(CapacitorDesignDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.showHelpDialog(event);
    }

 
}
