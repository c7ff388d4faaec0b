/*
 * Passes each action event unchanged to the main frame's onHelp method, which does the actual
 * handling.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpListener implements ActionListener
{

	final MainFrame ref;

	HelpListener(MainFrame reference)
	{
		ref = reference;
	}

	@Override
	public void actionPerformed(ActionEvent ae)
	{
		ref.onHelp(ae);
	}
}
