package valmetix.ui;

import javax.swing.event.ChangeEvent;

/**
 * Listens to page changes.
 * 
*/
class PageChangeListener implements javax.swing.event.ChangeListener
{

	final EECorePanel ref;

	/**
	 * Create a new listener.
	 * 
	 * @param reference The parameters panel.
	 */
	PageChangeListener(EECorePanel reference)
	{
		ref = reference;
	}

	@Override
	public void stateChanged(ChangeEvent ce)
	{
		// The new page is not in the ChangeEvent; onPageChanged reads it from the source.
		ref.onPageChanged(ce);
	}
}
