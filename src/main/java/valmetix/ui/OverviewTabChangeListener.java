/*
 * Implements Swing's ChangeListener rather than ActionListener, forwarding each state-change event
 * unchanged to the owning panel's OverviewTabStateChanged method.
 */
package valmetix.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

//Change relay for OverviewTabStateChanged()
class OverviewTabChangeListener implements ChangeListener {

    final EECorePanel owner;

    OverviewTabChangeListener(EECorePanel owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        owner.OverviewTabStateChanged(event);
    }
   

}
