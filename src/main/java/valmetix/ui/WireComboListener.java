/*
 * Relays each action event unchanged to the owning EECorePanel's wireComboActionPerformed method,
 * adding no logic of its own.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//Action relay for wireComboActionPerformed()
class WireComboListener implements ActionListener {

    /**
     * Final, so every event this listener receives reaches the same panel.
     */
    final EECorePanel owner;

    WireComboListener(EECorePanel owner) {
        this.owner = owner;
    }

 

    @Override
    public void actionPerformed(ActionEvent evt){
        owner.wireComboActionPerformed(evt);
    }
}
