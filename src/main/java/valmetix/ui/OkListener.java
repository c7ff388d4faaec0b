/*
 * Hands each OK button event to onOk, which turns the selections into a thread count and policy,
 * writes them to the optimizer and closes.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

@SuppressWarnings("ClassWithoutLogger")
class OkListener implements ActionListener{

    final OptimizationSettingsDialog target;

    OkListener(OptimizationSettingsDialog target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        target.onOk(e);
    }
    
}
