/*
 * Forwards each action event from the fixed-filling toggle to InductorDesignDialog's
 * onFixedFillingToggled, which handles that state change.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FixedFillingToggleRelay implements ActionListener {
    final InductorDesignDialog owner;

    FixedFillingToggleRelay(InductorDesignDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.onFixedFillingToggled(event);
    }
}
