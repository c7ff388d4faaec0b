/*
 * Forwards each action event from the wire details control to InductorDesignDialog's
 * onWireDetails, which handles the request.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WireDetailsRelay implements ActionListener {
    final InductorDesignDialog owner;

    WireDetailsRelay(InductorDesignDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.onWireDetails(event);
    }
}
