/*
 * Passes each action event, unchanged, to onBChanged on the CapacitorDesignDialog given at
 * construction, and holds no other state.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// 連接動作事件

class BValueActionRelay implements ActionListener {

  BValueActionRelay(CapacitorDesignDialog dialog) {
    controller = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    controller.onBChanged(e);
  }
  final CapacitorDesignDialog controller;
}
