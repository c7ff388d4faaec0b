package valmetix.ui;

import java.awt.event.ActionEvent;

/**
 * This RemoveListener class is used for removing.
 * 
*/
class RemoveListener implements java.awt.event.ActionListener
{

	final EECorePanel ref;

	/**
	 * Create a new listener.
	 * 
	 * @param reference The reference to the panel.
	 */
	RemoveListener(EECorePanel reference)
	{
		ref = reference;
	}

	@Override
	public void actionPerformed(ActionEvent ae)
	{
		// Forwards the event unchanged; what gets removed is decided by EECorePanel.onRemove.
		ref.onRemove(ae);
	}
}
