package valmetix.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards every click on a chart of the Pareto plot to ParetoPlotPanel.openDesign, which tells
 * a double click apart.
 */
class ParetoPlotClickListener extends MouseAdapter {

    final ParetoPlotPanel owner;

    ParetoPlotClickListener(ParetoPlotPanel owner) {
        this.owner = owner;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        owner.openDesign(e);
    }
}
