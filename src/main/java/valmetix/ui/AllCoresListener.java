/*
 * Sends each all-cores radio button event through
 * OptimizationSettingsDialog.forwardAllCoresSelected, because the dialog's handler for it is
 * private.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

@SuppressWarnings("ClassWithoutLogger")
class AllCoresListener implements ActionListener{

    final OptimizationSettingsDialog target;

    AllCoresListener(OptimizationSettingsDialog target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        OptimizationSettingsDialog.forwardAllCoresSelected(target, e);
    }
    
}
