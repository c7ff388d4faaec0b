/*
 * Hands each half-cores-minus-one radio button event to onHalfCoresMinusOneSelected, which only
 * refreshes whether the custom core count field is enabled.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

@SuppressWarnings("ClassWithoutLogger")
class HalfCoresMinusOneListener implements ActionListener{

    final OptimizationSettingsDialog target;

    HalfCoresMinusOneListener(OptimizationSettingsDialog target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        target.onHalfCoresMinusOneSelected(e);
    }
    
}
