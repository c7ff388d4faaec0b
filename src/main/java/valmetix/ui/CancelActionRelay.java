/*
 * Passes each action event, unchanged, to onCancelClicked on the CapacitorDesignDialog given at
 * construction; it holds no other state.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionRelay implements ActionListener {

  CancelActionRelay(CapacitorDesignDialog dialog) {
    controller = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    controller.onCancelClicked(e);
  }
  final CapacitorDesignDialog controller;
}
