/*
 * Relays each action event unchanged to the owning dialog's onVoltageChoice method; the dialog
 * reference is final and set by the constructor.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//Action relay for onVoltageChoice()
class VoltageChoiceListener implements ActionListener {
    final CapacitorDesignDialog owner;

    VoltageChoiceListener(CapacitorDesignDialog owner) {
        this.owner = owner;
    }
    @Override
    public void actionPerformed(ActionEvent event) {
        owner.onVoltageChoice(event);
    }
       
}
