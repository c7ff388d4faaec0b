/*
 * Relays each action event unchanged to the owning EECorePanel's compWireTabActionListener method,
 * adding no logic of its own.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//Action relay for compWireTabActionListener()
class CompWireTabListener implements ActionListener {

    final EECorePanel owner;

    CompWireTabListener(EECorePanel owner) {
        this.owner = owner;
    }
    @Override
    public void actionPerformed(ActionEvent evt){
        owner.compWireTabActionListener(evt);
    }
}
