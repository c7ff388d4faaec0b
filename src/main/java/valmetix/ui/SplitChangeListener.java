package valmetix.ui;

import javax.swing.event.ChangeEvent;

/**
 * Listens to split changes.
 * 
*/
class SplitChangeListener implements javax.swing.event.ChangeListener
{

	final EECorePanel ref;

	/**
	 * Create a new listener.
	 * 
	 * @param reference The parameters panel.
	 */
	SplitChangeListener(EECorePanel reference)
	{
		ref = reference;
	}

	@Override
	public void stateChanged(ChangeEvent ce)
	{
		// The split position is not in the event; onSplitChanged reads it from the source.
		ref.onSplitChanged(ce);
	}
}
