package valmetix.ui;

import java.awt.event.ActionEvent;

/**
 * An action listener for the filter action.
 * 
*/
class FilterListener implements java.awt.event.ActionListener
{

	final EECorePanel ref;

	FilterListener(EECorePanel reference)
	{
		ref = reference;
	}

	@Override
	public void actionPerformed(ActionEvent ae)
	{
		// Only forwards the event; filtering is done in EECorePanel.onFilter.
		ref.onFilter(ae);
	}
}
