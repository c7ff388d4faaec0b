/*
 * Forwards each action event from the filling maximum field to InductorDesignDialog's
 * onFillingMaxChanged, which handles the new value.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FillingMaxRelay implements ActionListener {
    final InductorDesignDialog owner;

    FillingMaxRelay(InductorDesignDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.onFillingMaxChanged(event);
    }
}
