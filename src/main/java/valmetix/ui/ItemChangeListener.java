package valmetix.ui;

import java.awt.event.ItemEvent;

/**
 * A listener for more general input item changes.
 * 
*/
class ItemChangeListener implements java.awt.event.ItemListener
{

	final MainFrame ref;

	/**
	 * Create a new item selection changed listener.
	 *
	 * @param reference The main frame window.
	 */
	ItemChangeListener(MainFrame reference)
	{
		ref = reference;
	}

	@Override
	public void itemStateChanged(ItemEvent ie)
	{
		// An ItemListener gets deselection as well as selection events, and both reach
		// onItemChanged.
		ref.onItemChanged(ie);
	}

}
