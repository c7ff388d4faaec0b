package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetPanelListener implements ActionListener
{

	final EECorePanel ref;

	/**
	 * Creates a new listener.
	 * 
	 * @param reference The parameters panel.
	 */
	ResetPanelListener(EECorePanel reference)
	{
		ref = reference;
	}

	@Override
	public void actionPerformed(ActionEvent ae)
	{
		// Resets the panel through EECorePanel.onResetPanel, separate from MainFrame's own reset.
		ref.onResetPanel(ae);
	}
}
