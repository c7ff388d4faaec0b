/*
 * Action listener for the output-folder browse control; each action event goes unchanged to the
 * owning MainFrame's browseOutputFolder method.
 */
package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowseOutputFolderListener implements ActionListener {
    final MainFrame owner;

    BrowseOutputFolderListener(MainFrame owner_up) {
        owner = owner_up;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.browseOutputFolder(e);
    }
}
