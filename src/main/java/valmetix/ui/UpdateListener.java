package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UpdateListener implements ActionListener
{

	final EECorePanel ref;

	/**
	 * Creates a new UpdateListener.
	 * 
	 * @param reference The parameters panel.
	 */
	UpdateListener(EECorePanel reference)
	{
		ref = reference;
	}

	@Override
	public void actionPerformed(ActionEvent ae)
	{
		// Only forwards the event; update handling lives in EECorePanel.onUpdate.
		ref.onUpdate(ae);
	}
}
