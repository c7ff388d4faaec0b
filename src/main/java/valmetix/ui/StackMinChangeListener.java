package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events from the minimum stack control to the inductor design dialog's handler.
 */
@SuppressWarnings("ClassWithoutLogger")
class StackMinChangeListener implements ActionListener{

    final InductorDesignDialog target;

    StackMinChangeListener(InductorDesignDialog target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        target.onStackMinChanged(e);
    }
    
}
