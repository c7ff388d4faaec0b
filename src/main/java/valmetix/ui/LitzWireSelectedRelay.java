/*
 * Forwards each action event from the litz-wire option to InductorDesignDialog's
 * onLitzWireSelected, which handles that wire choice.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LitzWireSelectedRelay implements ActionListener {
    final InductorDesignDialog owner;

    LitzWireSelectedRelay(InductorDesignDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.onLitzWireSelected(event);
    }
}
