/*
 * Action listener that hands each action event, unchanged, to the owning MainFrame's saveSettings
 * method and keeps no state.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveSettingsListener implements ActionListener {
    final MainFrame owner;

    SaveSettingsListener(MainFrame owner_up) {
        owner = owner_up;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.saveSettings(e);
    }
}
