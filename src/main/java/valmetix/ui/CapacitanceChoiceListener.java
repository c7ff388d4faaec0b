/*
 * Hands each action event, unchanged, to the owning dialog's onCapacitanceChoice method and keeps
 * no state besides that dialog.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//Action relay for onCapacitanceChoice()
class CapacitanceChoiceListener implements ActionListener {
    final CapacitorDesignDialog owner;

    CapacitanceChoiceListener(CapacitorDesignDialog owner) {
        this.owner = owner;
    }
   
    @Override
    public void actionPerformed(ActionEvent event) {
        owner.onCapacitanceChoice(event);
    }
}
