package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events from the maximum stack control to the inductor design dialog's handler.
 */
@SuppressWarnings("ClassWithoutLogger")
class StackMaxChangeListener implements ActionListener{

    final InductorDesignDialog target;

    StackMaxChangeListener(InductorDesignDialog target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        target.onStackMaxChanged(e);
    }
    
}
