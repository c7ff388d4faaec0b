/*
 * Relays each action event unchanged to the owning dialog's onSingleVoltageToggled method; the
 * dialog reference is final and set by the constructor.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//Action relay for onSingleVoltageToggled()
class SingleVoltageToggleListener implements ActionListener {
    final CapacitorDesignDialog owner;

    SingleVoltageToggleListener(CapacitorDesignDialog owner) {
        this.owner = owner;
    }
    @Override
    public void actionPerformed(ActionEvent event) {
       owner.onSingleVoltageToggled(event);
    }
 
}
