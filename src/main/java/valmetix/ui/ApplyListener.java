package valmetix.ui;

import java.awt.event.ActionEvent;

/**
 * An action listener for the apply action.
 * 
*/
class ApplyListener implements java.awt.event.ActionListener
{

	final MainFrame ref;

	/**
	 * Create a new listener.
	 *
	 * @param reference The reference to the main frame.
	 */
	ApplyListener(MainFrame reference)
	{
		this.ref = reference;
	}

	@Override
	public void actionPerformed(ActionEvent ae)
	{
		// Only forwards the event; all apply logic lives in MainFrame.onApply.
		ref.onApply(ae);
	}
}
