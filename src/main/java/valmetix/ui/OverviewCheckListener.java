/*
 * Relays each action event unchanged to the owning EECorePanel's overviewCheckActionPerformed
 * method; the panel reference is final and set once.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//Action relay for overviewCheckActionPerformed()
class OverviewCheckListener implements ActionListener {

    final EECorePanel owner;

    OverviewCheckListener(EECorePanel owner) {
        this.owner = owner;
    }

  

    @Override
    public void actionPerformed(ActionEvent evt){
        owner.overviewCheckActionPerformed(evt);
    }
}
