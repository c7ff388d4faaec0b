/*
 * Implements Swing's ChangeListener rather than ActionListener, forwarding each state-change event
 * unchanged to the owning panel's SweepTabStateChanged method.
 */
package valmetix.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

//Change relay for SweepTabStateChanged()
class SweepTabChangeListener implements ChangeListener {

    final EECorePanel owner;

    SweepTabChangeListener(EECorePanel owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        owner.SweepTabStateChanged(event);
    }
   

}
