package valmetix.ui;

import javax.swing.event.ChangeEvent;

/**
 * A listener for parameter changes.
 * 
*/
class ParameterChangeListener implements javax.swing.event.ChangeListener
{

	final EECorePanel ref;

	/**
	 * Create a new listener.
	 * 
	 * @param reference The parameters panel.
	 */
	ParameterChangeListener(EECorePanel reference)
	{
		ref = reference;
	}

	@Override
	public void stateChanged(ChangeEvent ce)
	{
		// The event carries no parameter value; onParameterChanged must read it from the event
		// source.
		ref.onParameterChanged(ce);
	}
}
