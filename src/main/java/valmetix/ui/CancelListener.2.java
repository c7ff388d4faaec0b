package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards Cancel to the dialog, which closes without changing the optimizer.
 */
@SuppressWarnings("ClassWithoutLogger")
class CancelListener implements ActionListener{

    final OptimizationSettingsDialog target;

    CancelListener(OptimizationSettingsDialog target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        target.onCancel(e);
    }
    
}
