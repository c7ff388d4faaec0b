/*
 * Forwards the save button's action to the panel, which runs the file dialog and CSV export on the
 * event thread.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveParetoListener implements ActionListener {

   private final InductorParetoPanel panel;
   
   SaveParetoListener(InductorParetoPanel panel)
   {
      super();
      this.panel = panel;
   }
   
   @Override
   public void actionPerformed(ActionEvent evt) {
       panel.saveParetoFront(evt);
   }

}
