/*
 * Forwards each action event from the filling step field to InductorDesignDialog's
 * onFillingStepChanged, which handles the new step value.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FillingStepRelay implements ActionListener {
    final InductorDesignDialog owner;

    FillingStepRelay(InductorDesignDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.onFillingStepChanged(event);
    }
}
