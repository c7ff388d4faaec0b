/*
 * Passes each action event, unchanged, to onSeriesMultipleClicked on the CapacitorDesignDialog
 * given at construction; the dialog reference is its only state.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SeriesMultipleActionRelay implements ActionListener {

  SeriesMultipleActionRelay(CapacitorDesignDialog dialog) {
    controller = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    controller.onSeriesMultipleClicked(e);
  }
  final CapacitorDesignDialog controller;
}
