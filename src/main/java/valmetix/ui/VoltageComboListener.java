/*
 * Relays each action event unchanged to the owning dialog's onVoltageComboChanged method; the
 * dialog reference is final and set by the constructor.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//Action relay for onVoltageComboChanged()
class VoltageComboListener implements ActionListener {
    final CapacitorDesignDialog owner;

    VoltageComboListener(CapacitorDesignDialog owner) {
        this.owner = owner;
    }
    @Override
    public void actionPerformed(ActionEvent event) {
        owner.onVoltageComboChanged(event);
    }

   
   }
