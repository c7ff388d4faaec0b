package valmetix.ui;

import java.awt.event.ActionEvent;

/**
 * This AddListener class is used for adding.
 * 
*/
class AddListener implements java.awt.event.ActionListener
{

	final EECorePanel ref;

	/**
	 * Create a new listener.
	 * 
	 * @param reference The reference to the panel.
	 */
	AddListener(EECorePanel reference)
	{
		ref = reference;
	}

	@Override
	public void actionPerformed(ActionEvent ae)
	{
		// Forwards the event unchanged; what gets added is decided by EECorePanel.onAdd.
		ref.onAdd(ae);
	}
}
