/*
 * Forwards each action event from the custom-wire control to InductorDesignDialog's
 * onCustomWireToggled, which handles the toggle.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CustomWireToggleRelay implements ActionListener {
    final InductorDesignDialog owner;

    CustomWireToggleRelay(InductorDesignDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.onCustomWireToggled(event);
    }
}
