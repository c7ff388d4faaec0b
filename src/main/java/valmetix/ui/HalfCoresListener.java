/*
 * Hands each half-cores radio button event to onHalfCoresSelected, which only refreshes whether
 * the custom core count field is enabled.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

@SuppressWarnings("ClassWithoutLogger")
class HalfCoresListener implements ActionListener{

    final OptimizationSettingsDialog target;

    HalfCoresListener(OptimizationSettingsDialog target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        target.onHalfCoresSelected(e);
    }
    
}
