/*
 * Relays each action event unchanged to the owning HelpDialog's closeDialog method and keeps no
 * state apart from that dialog.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//closes the help dialog
class HelpCloseListener implements ActionListener {

      /**
       * Final, so every event this listener receives reaches the same help dialog.
       */
      final HelpDialog owner;
      
      HelpCloseListener(HelpDialog owner)

      {
         this.owner = owner;
      }

      @Override
      public void actionPerformed(ActionEvent evt)

      {
           owner.closeDialog(evt);

      } // closes the help dialog



   

  
}
