package valmetix.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Forwards both selection and deselection of a stage count to the model file dialog.
 */
class StageSelectionListener implements ItemListener {

    final ModelFileDialog dialog;

    StageSelectionListener(ModelFileDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        dialog.onStageSelected(e);
    }
}
