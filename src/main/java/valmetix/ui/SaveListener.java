package valmetix.ui;

import java.awt.event.ActionEvent;

/**
 * An action listener for saving.
 * 
*/
class SaveListener implements java.awt.event.ActionListener
{

	final MainFrame ref;

	/**
	 * Create a new listener.
	 *
	 * @param reference The reference to the main frame.
	 */
	SaveListener(MainFrame reference)
	{
		this.ref = reference;
	}

	@Override
	public void actionPerformed(ActionEvent ae)
	{
		// Only forwards the event; saving and the saved flag are handled in MainFrame.
		ref.onSave(ae);
	}
}
