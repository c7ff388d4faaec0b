/*
 * Relays each action event unchanged to the owning dialog's updateEnabledState method; the dialog
 * is held in a final field set by the constructor.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//Action relay for updateEnabledState()
class EnabledStateListener implements ActionListener {
    final CapacitorDesignDialog owner;

    EnabledStateListener(CapacitorDesignDialog owner) {
        this.owner = owner;
    }
    
    @Override
    public void actionPerformed(ActionEvent event) {
       owner.updateEnabledState(event);
    }

    
}
