/*
 * Forwards each click of the details button to the owning ResultsPanel's showDetailsDialog, which
 * opens the details dialog.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DetailsButtonRelay implements ActionListener {
    final ResultsPanel owner;

    DetailsButtonRelay(ResultsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.showDetailsDialog(event);
    }
}
