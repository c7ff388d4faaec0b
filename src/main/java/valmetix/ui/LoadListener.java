package valmetix.ui;

import java.awt.event.ActionEvent;

/**
 * An action listener for loading.
 * 
*/
class LoadListener implements java.awt.event.ActionListener
{

	final MainFrame ref;

	/**
	 * Create a new listener.
	 *
	 * @param reference The reference to the main frame.
	 */
	LoadListener(MainFrame reference)
	{
		this.ref = reference;
	}

	@Override
	public void actionPerformed(ActionEvent ae)
	{
		// Only forwards the event; loading is handled entirely by MainFrame.onLoad.
		ref.onLoad(ae);
	}
}
