/*
 * Sends each action event it receives to the given InductorDetailsFrame's saveDesign, which asks
 * for a .gmd file and writes the design.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveDesignListener implements ActionListener {

   final InductorDetailsFrame frame;

   SaveDesignListener(InductorDetailsFrame theFrame) {
      frame = theFrame;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      frame.saveDesign(event);
   }
}
