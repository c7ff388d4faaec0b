package valmetix.ui;

import java.awt.event.ActionEvent;

/**
 * A listener for refreshing.
 * 
*/
class RefreshListener implements java.awt.event.ActionListener
{

	final EECorePanel ref;

	/**
	 * Create a new listener.
	 * 
	 * @param reference The parameters panel.
	 */
	RefreshListener(EECorePanel reference)
	{
		ref = reference;
	}

	@Override
	public void actionPerformed(ActionEvent ae)
	{
		// Forwards the event unchanged; refresh handling lives in EECorePanel.onRefresh.
		ref.onRefresh(ae);
	}
}
