/*
 * Forwards action events to one of two targets fixed at construction: a ModelFileDialog's
 * onDialogClose when built with a dialog, otherwise the ControlPanel's onOuterDimensionChanged.
 * Each constructor sets the other field to null, and the dialog field is checked first.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

@SuppressWarnings("ClassWithoutLogger")
class ForwardToOuterListener implements ActionListener{

    final ControlPanel target;

    final ModelFileDialog dialog;

    ForwardToOuterListener(ControlPanel target) {
        this.target = target;
        dialog = null;
    }

    /**
     * Forwards the Close button of the model file dialog to its onDialogClose.
     */
    ForwardToOuterListener(ModelFileDialog dialog) {
        this.dialog = dialog;
        target = null;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (dialog != null) {
            dialog.onDialogClose(e);
            return;
        }
        target.onOuterDimensionChanged(e);
    }
    
}
