package valmetix.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards every mouse click to the dialog; this adapter does not check the click count.
 */
class ResultsPanelMouseListener extends MouseAdapter {

   final InductorDesignDialog dialog;

   ResultsPanelMouseListener(InductorDesignDialog theDialog) {
      dialog = theDialog;
   }
   
   @Override
   public void mouseClicked(MouseEvent event) {
      dialog.onDoubleClick(event);
   }
}
