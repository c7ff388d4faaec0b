/*
 * Forwards every mouse entry into the panel to it; only the first entry has an effect, because of
 * the panel's flag.
 */
package valmetix.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PlotEnterListener extends MouseAdapter {

   private final InductorParetoPanel panel;
   
   PlotEnterListener(InductorParetoPanel panel)
   {
       super();
       this.panel = panel;
   }
    
   @Override
   public void mouseEntered(MouseEvent evt) {
      panel.showPlotOnFirstEntry(evt);
   }
}
