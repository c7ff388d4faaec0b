/*
 * Hands each custom radio button event to onCustomCoresSelected, which enables the custom core
 * count field while that button is selected.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

@SuppressWarnings("ClassWithoutLogger")
class CustomCoresListener implements ActionListener{

    final OptimizationSettingsDialog target;

    CustomCoresListener(OptimizationSettingsDialog target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        target.onCustomCoresSelected(e);
    }
    
}
