package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An action listener for clearing.
 * 
*/
class ClearListener implements ActionListener
{

	final MainFrame ref;

	/**
	 * Create a new listener.
	 *
	 * @param reference The reference to the main frame.
	 */
	ClearListener(MainFrame reference)
	{
		ref = reference;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Forwards the event unchanged; what gets cleared is decided in MainFrame.onClear.
		ref.onClear(e);
	}
}
