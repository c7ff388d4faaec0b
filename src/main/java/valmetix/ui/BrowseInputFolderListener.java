/*
 * Action listener for the input-folder browse control; each action event goes unchanged to the
 * owning MainFrame's browseInputFolder method.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowseInputFolderListener implements ActionListener {
    final MainFrame owner;

    BrowseInputFolderListener(MainFrame owner_up) {
        owner = owner_up;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.browseInputFolder(e);
    }
}
