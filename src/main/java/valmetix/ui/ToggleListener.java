package valmetix.ui;

import java.awt.event.ActionEvent;

class ToggleListener implements java.awt.event.ActionListener
{

	final EECorePanel ref;

	/**
	 * Creates a new listener.
	 * 
	 * @param reference The parameters panel.
	 */
	ToggleListener(EECorePanel reference)
	{
		ref = reference;
	}

	@Override
	public void actionPerformed(ActionEvent ae)
	{
		// Only forwards the event; toggle state is kept in EECorePanel.
		ref.onToggle(ae);
	}
}
