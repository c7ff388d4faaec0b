/*
 * Relays each action event unchanged to the owning dialog's capacitorTypeComboBoxActionPerformed
 * method; this class adds no handling or filtering of its own.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//Action relay for capacitorTypeComboBoxActionPerformed()
class CapacitorTypeComboListener implements ActionListener {
    final CapacitorDesignDialog owner;

    CapacitorTypeComboListener(CapacitorDesignDialog owner) {
        this.owner = owner;
    }
    @Override
    public void actionPerformed(ActionEvent event) {
        owner.capacitorTypeComboBoxActionPerformed(event);
    }
    
}
