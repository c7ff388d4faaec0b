package valmetix.ui;

import java.awt.event.ActionEvent;

/**
 * An action listener for starting.
 * 
*/
class StartListener implements java.awt.event.ActionListener
{

	final MainFrame ref;

	/**
	 * Create a new listener.
	 *
	 * @param reference The reference to the main frame.
	 */
	StartListener(MainFrame reference)
	{
		this.ref = reference;
	}

	@Override
	public void actionPerformed(ActionEvent ae)
	{
		// Forwards the event unchanged; ref is final, so one listener serves one frame.
		ref.onStart(ae);
	}
}
