/*
 * Passes each action event unchanged to the MultiSelectDialog's onOkClicked handler; the listener
 * keeps nothing but its target dialog.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

@SuppressWarnings("ClassWithoutLogger")
class MultiSelectOkListener implements ActionListener{

    final MultiSelectDialog target;

    MultiSelectOkListener(MultiSelectDialog target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        target.onOkClicked(e);
    }
    
}
