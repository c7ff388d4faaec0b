/*
 * Relays each action event unchanged to the owning ComponentEditor's closeButtonActionPerformed
 * method; the editor reference is final and set once.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//Action relay for closeButtonActionPerformed()
class ComponentCloseListener implements ActionListener {

    final ComponentEditor owner;

    ComponentCloseListener(ComponentEditor owner) {
        this.owner = owner;
    }

 

    @Override
    public void actionPerformed(ActionEvent evt){
        owner.closeButtonActionPerformed(evt);
    }
}
