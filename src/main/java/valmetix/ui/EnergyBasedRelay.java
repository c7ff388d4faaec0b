/*
 * Forwards each action event from the energy-based option to InductorDesignDialog's
 * onEnergyBasedSelected, which handles that choice.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnergyBasedRelay implements ActionListener {
    final InductorDesignDialog owner;

    EnergyBasedRelay(InductorDesignDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.onEnergyBasedSelected(event);
    }
}
