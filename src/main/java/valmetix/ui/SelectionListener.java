package valmetix.ui;

import java.awt.event.ItemEvent;

/**
 * A listener for selection changes.
 * 
*/
class SelectionListener implements java.awt.event.ItemListener
{

	final MainFrame ref;

	/**
	 * Create a new item selection changed listener.
	 *
	 * @param reference The main frame window.
	 */
	SelectionListener(MainFrame reference)
	{
		ref = reference;
	}

	@Override
	public void itemStateChanged(ItemEvent ie)
	{
		// Both deselection and selection item events are passed on, so onSelectionChanged receives
		// each kind.
		ref.onSelectionChanged(ie);
	}

}
