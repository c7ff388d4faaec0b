/*
 * Forwards each action event from the filling minimum field to InductorDesignDialog's
 * onFillingMinChanged, which handles the new value.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FillingMinRelay implements ActionListener {
    final InductorDesignDialog owner;

    FillingMinRelay(InductorDesignDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.onFillingMinChanged(event);
    }
}
