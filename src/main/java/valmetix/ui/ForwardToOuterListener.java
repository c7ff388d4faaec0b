package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards outer dimension change events to the control panel's handler; it keeps no state of its
 * own.
 */
@SuppressWarnings("ClassWithoutLogger")
class ForwardToOuterListener implements ActionListener{

    final ControlPanel target;

    ForwardToOuterListener(ControlPanel target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        target.onOuterDimensionChanged(e);
    }
    
}
