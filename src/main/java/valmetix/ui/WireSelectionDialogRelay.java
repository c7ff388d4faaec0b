/*
 * Forwards each action event it receives to InductorDesignDialog's showWireSelectionDialog, which
 * opens the wire selection dialog.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WireSelectionDialogRelay implements ActionListener {
    final InductorDesignDialog owner;

    WireSelectionDialogRelay(InductorDesignDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.showWireSelectionDialog(event);
    }
}
