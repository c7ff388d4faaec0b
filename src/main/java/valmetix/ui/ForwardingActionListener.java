package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes each action event unchanged to the inductor design dialog's onCustomCoreToggled handler.
 */
class ForwardingActionListener implements ActionListener
{
    final InductorDesignDialog target;

    ForwardingActionListener(InductorDesignDialog target)
    {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        target.onCustomCoreToggled(e);
    }
}
