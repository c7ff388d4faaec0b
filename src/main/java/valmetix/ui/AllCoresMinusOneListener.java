/*
 * Hands each all-cores-minus-one radio button event to onAllCoresMinusOneSelected, which only
 * refreshes whether the custom core count field is enabled.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

@SuppressWarnings("ClassWithoutLogger")
class AllCoresMinusOneListener implements ActionListener{

    final OptimizationSettingsDialog target;

    AllCoresMinusOneListener(OptimizationSettingsDialog target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        target.onAllCoresMinusOneSelected(e);
    }
    
}
