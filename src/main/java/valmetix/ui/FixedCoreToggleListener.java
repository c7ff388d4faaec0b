package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards fixed-core toggle actions to the inductor design dialog's handler; it keeps no state of
 * its own.
 */
@SuppressWarnings("ClassWithoutLogger")
class FixedCoreToggleListener implements ActionListener{

    final InductorDesignDialog target;

    FixedCoreToggleListener(InductorDesignDialog target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        target.onFixedCoreToggled(e);
    }
    
}
