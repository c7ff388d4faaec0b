/*
 * Hands each action event, unchanged, to the owning dialog's onCapacitanceFieldChanged method; the
 * dialog reference is fixed once by the constructor.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//Action relay for onCapacitanceFieldChanged()
class CapacitanceFieldListener implements ActionListener {
    final CapacitorDesignDialog owner;

    CapacitanceFieldListener(CapacitorDesignDialog owner) {
        this.owner = owner;
    }
    @Override
    public void actionPerformed(ActionEvent event) {
        owner.onCapacitanceFieldChanged(event);
    }
   
}
