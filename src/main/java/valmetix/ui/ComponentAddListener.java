/*
 * Relays each action event unchanged to the owning ComponentEditor's addButtonActionPerformed
 * method; the editor reference is final and set once.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//Action relay for addButtonActionPerformed()
class ComponentAddListener implements ActionListener {

    final ComponentEditor owner;

    ComponentAddListener(ComponentEditor owner) {
        this.owner = owner;
    }

  

    @Override
    public void actionPerformed(ActionEvent evt){
        owner.addButtonActionPerformed(evt);
    }
}
