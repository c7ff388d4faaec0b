/*
 * Action listener that hands each action event, unchanged, to the owning MainFrame's plotSpectrum
 * method and keeps no state.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PlotSpectrumListener implements ActionListener {
    final MainFrame owner;

    PlotSpectrumListener(MainFrame owner_up) {
        owner = owner_up;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.plotSpectrum(e);
    }
}
