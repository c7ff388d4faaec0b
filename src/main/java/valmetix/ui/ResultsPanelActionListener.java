package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the inductor design dialog's core-details handler.
 */
class ResultsPanelActionListener implements ActionListener {

   final InductorDesignDialog dialog;

   ResultsPanelActionListener(InductorDesignDialog theDialog) {
      dialog = theDialog;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      dialog.onCoreDetails(event);
   }
}
