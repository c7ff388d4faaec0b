/*
 * Extends MouseAdapter so that only mouseClicked is overridden, and each click event goes
 * unchanged to the owning dialog's mouseClicked method.
 */
package valmetix.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

//Mouse click relay for mouseClicked()
class CapacitorDialogMouseListener extends MouseAdapter {

    /**
     * Final, so every click this listener receives reaches the same dialog instance.
     */
    final CapacitorDesignDialog owner;

    CapacitorDialogMouseListener(CapacitorDesignDialog owner) {
        this.owner = owner;
    }
    @Override
    public void mouseClicked(MouseEvent event){
        owner.mouseClicked(event);
    }

}
