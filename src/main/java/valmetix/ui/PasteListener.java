package valmetix.ui;

import java.awt.event.ActionEvent;

/**
 * A listener for pasting.
 * 
*/
class PasteListener implements java.awt.event.ActionListener
{

	final EECorePanel ref;

	/**
	 * Create a new listener.
	 * 
	 * @param reference The parameters panel.
	 */
	PasteListener(EECorePanel reference)
	{
		ref = reference;
	}

	@Override
	public void actionPerformed(ActionEvent ae)
	{
		// Forwards the event unchanged; paste handling lives in EECorePanel.onPaste.
		ref.onPaste(ae);
	}
}
