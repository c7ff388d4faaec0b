/*
 * Passes each action event, unchanged, to onK1Changed on the CapacitorDesignDialog given at
 * construction, and holds no other state.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// 連接動作事件

class K1ActionRelay implements ActionListener {

  K1ActionRelay(CapacitorDesignDialog dialog) {
    controller = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    controller.onK1Changed(e);
  }
  final CapacitorDesignDialog controller;
}
