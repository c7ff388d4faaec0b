/*
 * Relays each Swing change event unchanged to the main frame's onSliderChanged method.
 */
package valmetix.ui;

import javax.swing.event.ChangeEvent;

/**
 * A listener for slider changes.
 * 
*/
class SliderChangeListener implements javax.swing.event.ChangeListener
{

	/**
	 * The frame that receives every event, fixed at construction.
	 */
	final MainFrame ref;

	SliderChangeListener(MainFrame reference)
	{
		ref = reference;
	}

	@Override
	public void stateChanged(ChangeEvent ce)
	{
		ref.onSliderChanged(ce);
	}
}
