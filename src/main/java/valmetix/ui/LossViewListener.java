/*
 * Forwards the losses radio button's action to the panel, which swaps in whichever line chart is
 * now selected.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LossViewListener implements ActionListener {

   private final InductorParetoPanel panel;
   
   LossViewListener(InductorParetoPanel panel)
   {
       this.panel = panel;
   }
    
   @Override
   public void actionPerformed(ActionEvent evt) {
      panel.onLossViewSelected(evt);
   }

}
