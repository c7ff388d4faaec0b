/*
 * Relays each action event unchanged to the owning EECorePanel's sweepCheckActionPerformed method;
 * the panel reference is final and set once.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//Action relay for sweepCheckActionPerformed()
class SweepCheckListener implements ActionListener {

    final EECorePanel owner;

    SweepCheckListener(EECorePanel owner) {
        this.owner = owner;
    }

  

    @Override
    public void actionPerformed(ActionEvent evt){
        owner.sweepCheckActionPerformed(evt);
    }
}
