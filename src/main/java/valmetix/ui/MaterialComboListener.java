package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the choice of a core material to the inductor design dialog's handler.
 */
class MaterialComboListener implements ActionListener {

    final InductorDesignDialog target;

    MaterialComboListener(InductorDesignDialog target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        target.onMaterialChosen(e);
    }
}
