/*
 * Passes each action event, unchanged, to onIndividualModeChanged on the CapacitorDesignDialog
 * given at construction; the dialog reference is its only state.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IndividualModeActionRelay implements ActionListener {

  IndividualModeActionRelay(CapacitorDesignDialog dialog) {
    controller = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    controller.onIndividualModeChanged(e);
  }
  final CapacitorDesignDialog controller;
}
