/*
 * Passes each action event, unchanged, to onTanDeltaChanged on the CapacitorDesignDialog given at
 * construction; the dialog reference is its only state.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// 連接動作事件

class TanDeltaActionRelay implements ActionListener {

  TanDeltaActionRelay(CapacitorDesignDialog dialog) {
    controller = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    controller.onTanDeltaChanged(e);
  }
  final CapacitorDesignDialog controller;
}
