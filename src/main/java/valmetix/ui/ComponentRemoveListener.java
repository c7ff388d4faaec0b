/*
 * Relays each action event unchanged to the owning ComponentEditor's removeButtonActionPerformed
 * method; the editor reference is final and set once.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//Action relay for removeButtonActionPerformed()
class ComponentRemoveListener implements ActionListener {

    final ComponentEditor owner;

    ComponentRemoveListener(ComponentEditor owner) {
        this.owner = owner;
    }

 

    @Override
    public void actionPerformed(ActionEvent evt){
        owner.removeButtonActionPerformed(evt);
    }
}
