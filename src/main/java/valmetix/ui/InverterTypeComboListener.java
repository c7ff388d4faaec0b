/*
 * Relays each action event unchanged to the owning dialog's inverterTypeComboBoxActionPerformed
 * method; this class adds no handling or filtering of its own.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//Action relay for inverterTypeComboBoxActionPerformed()
class InverterTypeComboListener implements ActionListener {
    final CapacitorDesignDialog owner;

    InverterTypeComboListener(CapacitorDesignDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.inverterTypeComboBoxActionPerformed(event);
    }
}
