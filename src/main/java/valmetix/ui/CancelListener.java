package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An action listener for cancelling.
 * 
*/
@SuppressWarnings("ClassWithoutLogger")
class CancelListener implements ActionListener
{

	final MainFrame ref;

    final OptimizationSettingsDialog target;

	/**
	 * CancelListener constructor, specifies where to listen.
	 * 
	 * @param reference The reference to the frame.
	 */
	CancelListener(MainFrame reference)
	{
		ref = reference;
		target = null;
	}

    /**
     * Forwards Cancel to the dialog, which closes without changing the optimizer.
     */
    CancelListener(OptimizationSettingsDialog target) {
        this.target = target;
        ref = null;
    }

	@Override
	public void actionPerformed(ActionEvent ae)
	{
		// Forwards the event unchanged; ref is final, so the listener is bound to one frame.
		if (target != null) {
			target.onCancel(ae);
			return;
		}
		ref.onCancel(ae);
	}
}
