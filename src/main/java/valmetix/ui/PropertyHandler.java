package valmetix.ui;

import java.beans.PropertyChangeEvent;

/**
 * A listener for property change events.
 * 
*/
class PropertyHandler implements java.beans.PropertyChangeListener
{

	final MainFrame ref;

	/**
	 * Create a new listener with a reference to the main frame.
	 *
	 * @param reference The reference to the main frame.
	 */
	PropertyHandler(MainFrame reference)
	{
		ref = reference;
	}

	@Override
	public void propertyChange(PropertyChangeEvent event)
	{
		// Every property event reaches onPropertyChanged unfiltered, so any property-name check
		// happens there.
		ref.onPropertyChanged(event);
	}
}
