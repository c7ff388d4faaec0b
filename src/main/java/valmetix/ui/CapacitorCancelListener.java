/*
 * Relays each action event, without inspecting it, to the owning dialog's onCancelButton method,
 * so cancel handling stays entirely in the dialog.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//Action relay for onCancelButton()
class CapacitorCancelListener implements ActionListener {
    final CapacitorDesignDialog owner;

    CapacitorCancelListener(CapacitorDesignDialog owner) {
       this.owner = owner;
    }

        @Override
        public void actionPerformed(ActionEvent event) {
           owner.onCancelButton(event);
        }
       
    
}
