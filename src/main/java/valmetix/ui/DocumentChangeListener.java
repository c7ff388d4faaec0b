package valmetix.ui;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A listener for marking the design as unsaved if a document was changed.
 * 
*/
class DocumentChangeListener implements DocumentListener
{

	final MainFrame ref;

	/**
	 * Create a new document change listener.
	 *
	 * @param reference The main frame window.
	 */
	DocumentChangeListener(MainFrame reference)
	{
		ref = reference;
	}

	/**
	 * All three callbacks clear the flag, so any edit marks the design unsaved. This class never
	 * sets it back.
	 */
	@Override
	public void removeUpdate(DocumentEvent de)
	{
		ref.saved = false;
	}

	@Override
	public void insertUpdate(DocumentEvent de)
	{
		ref.saved = false;
	}

	@Override
	public void changedUpdate(DocumentEvent de)
	{
		ref.saved = false;
	}

}
