/*
 * Forwards each action event it receives to the owning ParetoPlotPanel's selectLossView, so that
 * the panel handles the chart action itself.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChartActionRelay implements ActionListener {
    final ParetoPlotPanel owner;

    ChartActionRelay(ParetoPlotPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.selectLossView(event);
    }
}
