/*
 * Listens to a Swing document and sets the owner frame's editTaken field to false on every insert,
 * removal or attribute change.
 */
package valmetix.ui;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

// Any edit of the document clears the owner's flag.
class ChangedFlagListener
implements DocumentListener
{
    ChangedFlagListener(MainFrame mainframe)
    {
        owner = mainframe;
    }

    @Override
    public void removeUpdate(DocumentEvent e)
    {
        owner.editTaken = false;
    }

    @Override
    public void insertUpdate(DocumentEvent e)
    {
        owner.editTaken = false;
    }

    @Override
    public void changedUpdate(DocumentEvent e)
    {
        owner.editTaken = false;
    }

    /**
     * The frame whose field all three callbacks write; it is fixed at construction.
     */
    final MainFrame owner;
}
