package valmetix.ui;

import javax.swing.event.ChangeEvent;

/**
 * A listener for tab changes.
 * 
*/
class TabChangeListener implements javax.swing.event.ChangeListener
{

	final MainFrame ref;

	/**
	 * Create a new listener.
	 *
	 * @param reference The reference to the main frame.
	 */
	TabChangeListener(MainFrame reference)
	{
		ref = reference;
	}

	@Override
	public void stateChanged(ChangeEvent ce)
	{
		// The ChangeEvent carries only its source, so onTabChanged must read the new tab from it.
		ref.onTabChanged(ce);
	}
}
