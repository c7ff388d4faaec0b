/*
 * Passes each action event, unchanged, to onPanelControlChanged on the CapacitorDesignDialog given
 * at construction; the dialog reference is its only state.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelControlActionRelay implements ActionListener {

  PanelControlActionRelay(CapacitorDesignDialog dialog) {
    controller = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    controller.onPanelControlChanged(e);
  }
  final CapacitorDesignDialog controller;
}
