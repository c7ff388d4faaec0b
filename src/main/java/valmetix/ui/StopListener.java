package valmetix.ui;

import java.awt.event.ActionEvent;

/**
 * An action listener for stopping.
 * 
*/
class StopListener implements java.awt.event.ActionListener
{

	final MainFrame ref;

	/**
	 * Create a new listener.
	 *
	 * @param reference The reference to the main frame.
	 */
	StopListener(MainFrame reference)
	{
		this.ref = reference;
	}

	@Override
	public void actionPerformed(ActionEvent ae)
	{
		// Forwards the event unchanged; stop handling lives in MainFrame.onStop.
		ref.onStop(ae);
	}
}
