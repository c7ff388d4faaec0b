/*
 * Forwards mouse-enter events on a ResultsPanel to its expandCharts, which resizes the charts to
 * fill their panels on the first entry.
 */
package valmetix.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ResultsMouseRelay extends MouseAdapter {
    final ResultsPanel owner;

    ResultsMouseRelay(ResultsPanel owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void mouseEntered(MouseEvent event) {
        owner.expandCharts(event);
    }
}
