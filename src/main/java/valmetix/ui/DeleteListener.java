package valmetix.ui;

import java.awt.event.ActionEvent;

/**
 * A listener for deleting.
 * 
*/
class DeleteListener implements java.awt.event.ActionListener
{

	final EECorePanel ref;

	/**
	 * Create a new listener.
	 * 
	 * @param reference The parameters panel.
	 */
	DeleteListener(EECorePanel reference)
	{
		ref = reference;
	}

	@Override
	public void actionPerformed(ActionEvent ae)
	{
		// Forwards the event unchanged; delete handling lives in EECorePanel.onDelete.
		ref.onDelete(ae);
	}
}
