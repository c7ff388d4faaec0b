/*
 * Relays each action event unchanged to the owning dialog's onOkClicked method; confirmation
 * handling stays in the dialog, not here.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//Action relay for onOkClicked()
class CapacitorOkListener implements ActionListener {
    final CapacitorDesignDialog owner;

    CapacitorOkListener(CapacitorDesignDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.onOkClicked(event);
    }

 
}
