package valmetix.ui;

import java.awt.event.ActionEvent;

/**
 * A listener for exporting.
 * 
*/
class ExportListener implements java.awt.event.ActionListener
{

	final MainFrame ref;

	/**
	 * Create a new listener with a reference to the main frame.
	 *
	 * @param reference The reference to the main frame.
	 */
	ExportListener(MainFrame reference)
	{
		ref = reference;
	}

	@Override
	public void actionPerformed(ActionEvent ae)
	{
		// Forwards the event unchanged; the export format and target are handled in MainFrame.
		ref.onExport(ae);
	}
}
