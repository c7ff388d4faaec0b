package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each click of the Change button unchanged to the model file dialog.
 */
class ControlButtonListener implements ActionListener {

    final ModelFileDialog dialog;

    ControlButtonListener(ModelFileDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.m_onChangeFileClicked(e);
    }
}
