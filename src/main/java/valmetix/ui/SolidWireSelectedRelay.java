/*
 * Forwards each action event from the solid-wire option to InductorDesignDialog's
 * onSolidWireSelected, which handles that wire selection.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SolidWireSelectedRelay implements ActionListener {
    final InductorDesignDialog owner;

    SolidWireSelectedRelay(InductorDesignDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.onSolidWireSelected(event);
    }
}
