/*
 * Forwards each action event from the filling-factor toggle to InductorDesignDialog's
 * onFillingFactorToggled, which handles that state change.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FillingFactorToggleRelay implements ActionListener {
    final InductorDesignDialog owner;

    FillingFactorToggleRelay(InductorDesignDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.onFillingFactorToggled(event);
    }
}
