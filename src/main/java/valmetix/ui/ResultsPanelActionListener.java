package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the results panel's core-details handler.
 */
class ResultsPanelActionListener implements ActionListener {

   final InductorDesignDialog panel;

   ResultsPanelActionListener(InductorDesignDialog theResultsPanel) {
      panel = theResultsPanel;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      panel.onCoreDetails(event);
   }
}
