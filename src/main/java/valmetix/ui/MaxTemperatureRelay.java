/*
 * Forwards each action event from the maximum-temperature field to InductorDesignDialog's
 * onMaxTemperatureChanged, which handles the new limit.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MaxTemperatureRelay implements ActionListener {
    final InductorDesignDialog owner;

    MaxTemperatureRelay(InductorDesignDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.onMaxTemperatureChanged(event);
    }
}
