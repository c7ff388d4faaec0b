package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An action listener for resetting.
 * 
*/
class ResetListener implements ActionListener
{

	final MainFrame ref;

	/**
	 * Create a new listener.
	 *
	 * @param reference The reference to the main frame.
	 */
	ResetListener(MainFrame reference)
	{
		ref = reference;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Forwards the event unchanged; what gets reset is decided in MainFrame.onReset.
		ref.onReset(e);
	}
}
