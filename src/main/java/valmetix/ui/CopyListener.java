package valmetix.ui;

import java.awt.event.ActionEvent;

/**
 * A listener for copying.
 * 
*/
class CopyListener implements java.awt.event.ActionListener
{

	final EECorePanel ref;

	/**
	 * Create a new listener.
	 * 
	 * @param reference The parameters panel.
	 */
	CopyListener(EECorePanel reference)
	{
		ref = reference;
	}

	@Override
	public void actionPerformed(ActionEvent ae)
	{
		// Only forwards the event; copying is handled in EECorePanel.onCopy.
		ref.onCopy(ae);
	}
}
