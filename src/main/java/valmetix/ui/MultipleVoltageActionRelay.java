/*
 * Passes each action event, unchanged, to onMultipleVoltageToggled on the CapacitorDesignDialog
 * given at construction; the dialog reference is its only state.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MultipleVoltageActionRelay implements ActionListener {

  MultipleVoltageActionRelay(CapacitorDesignDialog dialog) {
    controller = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    controller.onMultipleVoltageToggled(e);
  }
  final CapacitorDesignDialog controller;
}
