package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the AboutDialog.
 *
 */
class AboutCloseListener implements ActionListener
{

	final AboutDialog ref;

	/**
	 * Create a new AboutCloseListener for the given dialog.
	 * 
	 * @param reference The about dialog.
	 */
	AboutCloseListener(AboutDialog reference)
	{
		ref = reference;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// closeDialog is package-private, so this listener must stay in the dialog's package.
		ref.closeDialog(e);
	}

}
