/*
 * Passes each action event, unchanged, to onCustomToggled on the CapacitorDesignDialog given at
 * construction; it holds no other state.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CustomToggleActionRelay implements ActionListener {

  CustomToggleActionRelay(CapacitorDesignDialog dialog) {
    controller = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    controller.onCustomToggled(e);
  }
  final CapacitorDesignDialog controller;
}
