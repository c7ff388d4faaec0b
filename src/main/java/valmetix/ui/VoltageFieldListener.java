/*
 * Relays each action event unchanged to the owning dialog's onVoltageFieldChanged method; the
 * dialog reference is final and set by the constructor.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//Action relay for onVoltageFieldChanged()
class VoltageFieldListener implements ActionListener {
    final CapacitorDesignDialog owner;

    VoltageFieldListener(CapacitorDesignDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.onVoltageFieldChanged(event);
    }

     
}
