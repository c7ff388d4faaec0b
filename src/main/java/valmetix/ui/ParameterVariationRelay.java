/*
 * Forwards each action event from the parameter-variation option to InductorDesignDialog's
 * onParameterVariationSelected, which handles that choice of mode.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ParameterVariationRelay implements ActionListener {
    final InductorDesignDialog owner;

    ParameterVariationRelay(InductorDesignDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.onParameterVariationSelected(event);
    }
}
