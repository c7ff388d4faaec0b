/*
 * Forwards each action event from the solid-wire control to InductorDesignDialog's
 * onSolidWireChosen, which handles that wire choice.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SolidWireChosenRelay implements ActionListener {
    final InductorDesignDialog owner;

    SolidWireChosenRelay(InductorDesignDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.onSolidWireChosen(event);
    }
}
