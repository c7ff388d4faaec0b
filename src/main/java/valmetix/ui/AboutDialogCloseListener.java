/*
 * Forwards each action event unchanged to the owning about dialog's closeDialog method, which
 * disposes that dialog.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AboutDialogCloseListener implements ActionListener
{
    final AboutDialog2 dialog;

    AboutDialogCloseListener(AboutDialog2 dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        dialog.closeDialog(e);
    }
}
