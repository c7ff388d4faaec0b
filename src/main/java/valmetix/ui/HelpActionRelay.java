/*
 * Passes each action event, unchanged, to onHelpClicked on the CapacitorDesignDialog given at
 * construction; it holds no other state.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpActionRelay implements ActionListener {

  HelpActionRelay(CapacitorDesignDialog dialog) {
    controller = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    controller.onHelpClicked(e);
  }
  final CapacitorDesignDialog controller;
}
