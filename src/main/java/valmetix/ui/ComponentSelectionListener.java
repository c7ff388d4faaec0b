/*
 * Forwards every list selection event, including intermediate adjusting ones, to the dialog's
 * onSelectionChanged, which marks its applied settings as stale.
 */
package valmetix.ui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ComponentSelectionListener implements ListSelectionListener
{
    final MultiSelectDialog dialog;

    ComponentSelectionListener(MultiSelectDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void valueChanged(ListSelectionEvent e)
    {
        dialog.onSelectionChanged(e);
    }
}
