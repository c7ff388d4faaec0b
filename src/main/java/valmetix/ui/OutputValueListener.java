/*
 * Property change listener that sends every property change event, whatever its property name, to
 * the owning MainFrame's updateOutputValue.
 */
package valmetix.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class OutputValueListener implements PropertyChangeListener {
    final MainFrame owner;

    OutputValueListener(MainFrame owner_up) {
        owner = owner_up;
    }

    @Override
    public void propertyChange(PropertyChangeEvent e) {
        owner.updateOutputValue(e);
    }
}
