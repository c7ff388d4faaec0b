/*
 * Forwards each action event unchanged to the help dialog's closeDialog, which disposes that
 * dialog; the dialog attaches this listener to its OK button.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModelHelpDialogOkListener implements ActionListener
{
    final ModelHelpDialog dialog;

    ModelHelpDialogOkListener(ModelHelpDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        dialog.closeDialog(e);
    }
}
