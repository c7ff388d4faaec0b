package valmetix.ui;

import java.awt.event.ActionEvent;

/**
 * A listener for editing.
 * 
*/
class EditListener implements java.awt.event.ActionListener
{

	final EECorePanel ref;

	/**
	 * Create a new listener.
	 * 
	 * @param reference The parameters panel.
	 */
	EditListener(EECorePanel reference)
	{
		ref = reference;
	}

	@Override
	public void actionPerformed(ActionEvent ae)
	{
		// Only forwards the event; editing is handled in EECorePanel.onEdit.
		ref.onEdit(ae);
	}
}
