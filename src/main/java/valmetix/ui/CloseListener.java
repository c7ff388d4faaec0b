/*
 * Sends each action event it receives to the given InductorDetailsFrame's closeWindow, which
 * disposes that frame.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseListener implements ActionListener {

   final InductorDetailsFrame frame;

   CloseListener(InductorDetailsFrame theFrame) {
      frame = theFrame;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      frame.closeWindow(event);
   }
}
