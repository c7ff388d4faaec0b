package valmetix.ui;

import java.awt.event.ActionEvent;

/**
 * An action listener for cancelling.
 * 
*/
class CancelListener implements java.awt.event.ActionListener
{

	final MainFrame ref;

	/**
	 * CancelListener constructor, specifies where to listen.
	 * 
	 * @param reference The reference to the frame.
	 */
	CancelListener(MainFrame reference)
	{
		ref = reference;
	}

	@Override
	public void actionPerformed(ActionEvent ae)
	{
		// Forwards the event unchanged; ref is final, so the listener is bound to one frame.
		ref.onCancel(ae);
	}
}
