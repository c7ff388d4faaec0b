package valmetix.ui;

import javax.swing.event.ChangeEvent;

/**
 * Listens to changes of the selected stage.
 * 
*/
class StageChangeListener implements javax.swing.event.ChangeListener
{

	final EECorePanel ref;

	/**
	 * Create a new listener with a reference to the panel.
	 *
	 * @param reference The reference to the panel.
	 */
	StageChangeListener(EECorePanel reference)
	{
		ref = reference;
	}

	@Override
	public void stateChanged(ChangeEvent ce)
	{
		// The new stage is not in the event; onStageChanged must read it from the source
		// component.
		ref.onStageChanged(ce);
	}
}
