/*
 * Relays each action event unchanged to the owning EECorePanel's coreComboActionPerformed method,
 * adding no logic of its own.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//Action relay for coreComboActionPerformed()
class CoreComboListener implements ActionListener {

    /**
     * Final, so every event this listener receives reaches the same panel.
     */
    final EECorePanel owner;

    CoreComboListener(EECorePanel owner) {
        this.owner = owner;
    }

 

    @Override
    public void actionPerformed(ActionEvent evt){
        owner.coreComboActionPerformed(evt);
    }
}
