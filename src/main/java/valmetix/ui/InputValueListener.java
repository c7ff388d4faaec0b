/*
 * Property change listener that sends every property change event, whatever its property name, to
 * the owning MainFrame's updateInputValue.
 */
package valmetix.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class InputValueListener implements PropertyChangeListener {
    final MainFrame owner;

    InputValueListener(MainFrame owner_up) {
        owner = owner_up;
    }

    @Override
    public void propertyChange(PropertyChangeEvent e) {
        owner.updateInputValue(e);
    }
}
