package valmetix.ui;

import java.awt.event.ActionEvent;

/**
 * An action listener for the run action.
 * 
*/
class RunActionListener implements java.awt.event.ActionListener
{

	final MainFrame ref;

	/**
	 * Create a new listener.
	 *
	 * @param reference The reference to the main frame.
	 */
	RunActionListener(MainFrame reference)
	{
		this.ref = reference;
	}

	@Override
	public void actionPerformed(ActionEvent ae)
	{
		// Passes the event unchanged to MainFrame, which decides what running means.
		ref.onRunAction(ae);
	}
}
