package valmetix.ui;

import java.awt.event.ActionEvent;

/**
 * A listener for importing.
 * 
*/
class ImportListener implements java.awt.event.ActionListener
{

	final EECorePanel ref;

	/**
	 * Create a new listener.
	 * 
	 * @param reference The parameters panel.
	 */
	ImportListener(EECorePanel reference)
	{
		ref = reference;
	}

	@Override
	public void actionPerformed(ActionEvent ae)
	{
		// Forwards the event unchanged; import handling lives in EECorePanel.onImport.
		ref.onImport(ae);
	}
}
