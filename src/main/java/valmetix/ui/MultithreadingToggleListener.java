/*
 * Hands each multithreading check box event to onMultithreadingToggled, which enables or disables
 * every core count choice to match the box.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

@SuppressWarnings("ClassWithoutLogger")
class MultithreadingToggleListener implements ActionListener{

    final OptimizationSettingsDialog target;

    MultithreadingToggleListener(OptimizationSettingsDialog target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        target.onMultithreadingToggled(e);
    }
    
}
