/*
 * Forwards each action event from the maximum-volume field to InductorDesignDialog's
 * onMaxVolumeChanged, which handles the new limit.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MaxVolumeRelay implements ActionListener {
    final InductorDesignDialog owner;

    MaxVolumeRelay(InductorDesignDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.onMaxVolumeChanged(event);
    }
}
