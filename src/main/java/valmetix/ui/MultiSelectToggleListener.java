/*
 * Forwards each action event from the enable-multiple checkbox to the dialog's
 * onMultipleSelectionToggled, which syncs the list's enabled state and marks the settings stale.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MultiSelectToggleListener implements ActionListener
{
    final MultiSelectDialog dialog;

    MultiSelectToggleListener(MultiSelectDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        dialog.onMultipleSelectionToggled(e);
    }
}
