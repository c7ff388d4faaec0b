package valmetix.ui;

import java.awt.event.ActionEvent;

/**
 * A listener for browsing.
 * 
*/
class BrowseListener implements java.awt.event.ActionListener
{

	final EECorePanel ref;

	/**
	 * Create a new listener.
	 * 
	 * @param reference The parameters panel.
	 */
	BrowseListener(EECorePanel reference)
	{
		ref = reference;
	}

	@Override
	public void actionPerformed(ActionEvent ae)
	{
		// Only forwards the event; any file choosing happens in EECorePanel.onBrowse.
		ref.onBrowse(ae);
	}
}
