package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event unchanged to the owner's showCoreSelectionDialog method.
 */
class CoreSelectionDialogRelay implements ActionListener {
    final InductorDesignDialog owner;

    CoreSelectionDialogRelay(InductorDesignDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.showCoreSelectionDialog(event);
    }
}
