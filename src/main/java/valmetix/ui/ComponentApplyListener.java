/*
 * Relays each action event unchanged to the owning ComponentEditor's applyButtonActionPerformed
 * method; the editor reference is final and set once.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//Action relay for applyButtonActionPerformed()
class ComponentApplyListener implements ActionListener {

    final ComponentEditor owner;

    ComponentApplyListener(ComponentEditor owner) {
        this.owner = owner;
    }

  

    @Override
    public void actionPerformed(ActionEvent evt){
        owner.applyButtonActionPerformed(evt);
    }
}
