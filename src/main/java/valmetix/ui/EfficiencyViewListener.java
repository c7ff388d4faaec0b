/*
 * Forwards the efficiency radio button's action to the panel, which redraws whichever chart view
 * is now selected.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EfficiencyViewListener implements ActionListener {

   final InductorParetoPanel panel;
   
   EfficiencyViewListener(InductorParetoPanel panel)
   {
      this.panel = panel;
   }
   
   @Override
   public void actionPerformed(ActionEvent evt) {
      panel.onEfficiencyViewSelected(evt);
   }
}
