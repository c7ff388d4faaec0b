/*
 * Sends each action event it receives to the given InductorDetailsFrame's saveWaveforms, which
 * asks for a .csv file and writes the waveforms.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveWaveformsListener implements ActionListener {

   final InductorDetailsFrame frame;

   SaveWaveformsListener(InductorDetailsFrame theFrame) {
      frame = theFrame;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      frame.saveWaveforms(event);
   }
}
