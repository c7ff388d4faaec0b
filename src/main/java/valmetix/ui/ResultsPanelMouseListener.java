package valmetix.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards every mouse click to the panel; this adapter does not check the click count.
 */
class ResultsPanelMouseListener extends MouseAdapter {

   final InductorDesignDialog panel;

   ResultsPanelMouseListener(InductorDesignDialog theResultsPanel) {
      panel = theResultsPanel;
   }
   
   @Override
   public void mouseClicked(MouseEvent event) {
      panel.onDoubleClick(event);
   }
}
