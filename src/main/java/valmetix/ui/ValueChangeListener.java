package valmetix.ui;

import javax.swing.event.ChangeEvent;

/**
 * A listener for value changes.
 * 
*/
class ValueChangeListener implements javax.swing.event.ChangeListener
{

	final MainFrame ref;

	/**
	 * Create a new listener with a reference to the main frame.
	 *
	 * @param reference The reference to the main frame.
	 */
	ValueChangeListener(MainFrame reference)
	{
		ref = reference;
	}

	@Override
	public void stateChanged(ChangeEvent ce)
	{
		// The ChangeEvent holds only its source, so onValueChanged must query that source for the
		// value.
		ref.onValueChanged(ce);
	}
}
