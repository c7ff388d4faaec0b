/*
 * Lets the user choose several database records of one component type from a list and holds that
 * choice for the caller. The list starts disabled until the checkbox enables it. Applying copies
 * the current selection into selectedRecords, or stores null when the checkbox is off or nothing
 * is selected. Each toggle or selection change clears settingsApplied, so OK re-applies only when
 * the stored result is stale. OK then hides rather than disposes the dialog, so getSelectedRecords
 * can still be read. setSelectedRecords preselects records by their ID field and applies at once.
 */
package valmetix.ui;

import gecko.geckodb.GeneralDBRecord;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;

public class MultiSelectDialog extends javax.swing.JDialog
{
	// Whether multiple selection settings have been saved
	private boolean settingsApplied = false;
	private final DefaultListModel listModel;
	private final String componentType;

	// The actual selections
	private ArrayList selectedRecords = null;

	/** Creates new form MultiSelectDialog */
	public MultiSelectDialog(java.awt.Dialog parent, boolean modal, String componentType, List data)
	{
		super(parent, modal);
		initComponents();

		// Create the list model for the JList
		selectLabel.setText("Select Multiple " + componentType + ":");
		listModel = new DefaultListModel();

		// Each element is cast to GeneralDBRecord as the loop reads it, so an element of any other
		// type fails here with a ClassCastException. Records are added in the order of data, so
		// list index i is the i-th element.
		for (GeneralDBRecord record : (List<GeneralDBRecord>) data) {
			listModel.addElement(record);
		}

		componentList.setModel(listModel);

		// Set the type for description text
		this.componentType = componentType;

		// Set our (custom) icon
		this.setIconImage(new ImageIcon(getClass().getResource("/valmetix/gui/3phCMchokeIcon.png")).getImage());
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	@SuppressWarnings("unchecked")
	private void initComponents() {

		listScrollPane = new javax.swing.JScrollPane();
		componentList = new javax.swing.JList();
		selectLabel = new javax.swing.JLabel();
		enableMultipleCheckBox = new javax.swing.JCheckBox();
		descriptionScrollPane = new javax.swing.JScrollPane();
		descriptionArea = new javax.swing.JTextArea();
		applyButton = new javax.swing.JButton();
		okButton = new javax.swing.JButton();

		setTitle("Multiple Pre-Defined Component Selection");

		componentList.setEnabled(false);
		// Every selection change reaches onSelectionChanged and marks the settings stale,
		// including changes made from code in setSelectedRecords.
		componentList.addListSelectionListener(new ComponentSelectionListener(this));
		listScrollPane.setViewportView(componentList);

		selectLabel.setText("Select Multiple");

		enableMultipleCheckBox.setText("Enable Multiple Selection");
		enableMultipleCheckBox.addActionListener(new MultiSelectToggleListener(this));

		descriptionScrollPane.setBorder(null);

		descriptionArea.setBackground(new java.awt.Color(238, 238, 238));
		descriptionArea.setColumns(20);
		descriptionArea.setEditable(false);
		descriptionArea.setFont(new java.awt.Font("Dialog", 0, 10));
		descriptionArea.setLineWrap(true);
		descriptionArea.setRows(2);
		descriptionArea.setText("If you enable multiple selection, you can select several predefined components (e.g. cores and wires) to use in the optimization, i.e. valid inductors will be constructed to try out in the optimization loop with all the components selected above.");
		descriptionArea.setWrapStyleWord(true);
		descriptionScrollPane.setViewportView(descriptionArea);

		applyButton.setFont(new java.awt.Font("Dialog", 0, 12));
		applyButton.setText("Apply Settings");
		applyButton.addActionListener(new MultiSelectApplyListener(this));

		okButton.setText("OK");
		okButton.addActionListener(new MultiSelectOkListener(this));

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addComponent(listScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
					.addGroup(layout.createSequentialGroup()
						.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
							.addComponent(selectLabel)
							.addComponent(enableMultipleCheckBox))
						.addGap(0, 0, Short.MAX_VALUE))
					.addComponent(descriptionScrollPane)
					.addGroup(layout.createSequentialGroup()
						.addComponent(applyButton, javax.swing.GroupLayout.PREFERRED_SIZE, 128, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(okButton, javax.swing.GroupLayout.PREFERRED_SIZE, 121, javax.swing.GroupLayout.PREFERRED_SIZE)))
				.addContainerGap())
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(selectLabel)
				.addGap(15, 15, 15)
				.addComponent(enableMultipleCheckBox)
				.addGap(18, 18, 18)
				.addComponent(listScrollPane, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(descriptionScrollPane, javax.swing.GroupLayout.PREFERRED_SIZE, 57, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addGap(18, 18, 18)
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(applyButton)
					.addComponent(okButton))
				.addContainerGap(31, Short.MAX_VALUE))
		);

		pack();
	}

    /**
     * Mirrors the checkbox into the list's enabled state. The event is not read, which is why
     * setSelectedRecords can pass null. Unticking leaves the list's selection in place, but the
     * next apply stores null anyway.
     */
    void onMultipleSelectionToggled(java.awt.event.ActionEvent evt)
    {
        if (enableMultipleCheckBox.isSelected())
        {
            componentList.setEnabled(true);
        }
        else
        {
            componentList.setEnabled(false);
        }

        // Always need to re-apply after a selection is toggled
        settingsApplied = false;

    }

    final void onApplyClicked(java.awt.event.ActionEvent evt)
    {
        applySelection();
    }

    /**
     * In the empty-selection case the warning shows, selectedRecords stays null and the settings
     * stay stale, yet the dialog is still hidden. Hiding rather than disposing lets a modal caller
     * return from showing the dialog and then read getSelectedRecords.
     */
    final void onOkClicked(java.awt.event.ActionEvent evt)
    {
        if (!settingsApplied)
        {
            applySelection();
        }

        this.setVisible(false);
    }

    void onSelectionChanged(ListSelectionEvent evt)
    {
        // Whenever the selection of the parts changes, the applied settings become invalid
        settingsApplied = false;
    }

    /**
     * Builds a new list from the current selection in increasing index order, so a list already
     * returned by getSelectedRecords is never changed by a later apply. With the checkbox on and
     * records selected, it stores them and marks the settings applied. With the checkbox on and
     * nothing selected, it shows an error, stores null and leaves the settings stale. With the
     * checkbox off, it stores null and marks the settings applied.
     */
    private void applySelection()
    {
        // Get the new array list from the list of objects
        List selObj = componentList.getSelectedValuesList();
        ArrayList selRec = new ArrayList();

        for (GeneralDBRecord record : (List<GeneralDBRecord>) selObj) {
            selRec.add(record);
        }

        // Store the selection(s)
        if (enableMultipleCheckBox.isSelected())
        {
            // If multiple selection is enabled, warn the user if no selections have been made
            if (selRec.size() < 1)
            {
                // Warn the user
                JOptionPane.showMessageDialog(this, "You've enabled multiple selection but have\nnot selected any components!",
                    "No selection!", JOptionPane.ERROR_MESSAGE);

                selectedRecords = null;
                return;
            }

            selectedRecords = selRec;
        }
        else
        {
            // If multiple selection is not enabled, clear the selection
            selectedRecords = null;
        }

        // Settings applied
        settingsApplied = true;
    }

	/**
	 * @param selectedRecords the selected components
	 */
	public void setSelectedRecords(List selectedRecords)
	{
        // Clear the original selection
		componentList.clearSelection();

		// Select multiple components
		enableMultipleCheckBox.setSelected(true);
		// This enables the list and clears settingsApplied; the final applySelection sets it
		// again.
		onMultipleSelectionToggled(null);

		// One slot per requested record, so slot k receives the list index of the k-th requested
		// record.
		int[] iRecSel = new int[selectedRecords.size()];
		// A record not in the list keeps -1, which setSelectedIndices ignores.
		java.util.Arrays.fill(iRecSel, -1);
		int selectIndex = 0;
		int count = this.componentList.getModel().getSize();

		// The parameter shadows the field of the same name, so this loop reads the argument, and
		// the field changes only in applySelection. The argument must not be null, because size()
		// is called on it above.
		for (GeneralDBRecord sReci : (List<GeneralDBRecord>) selectedRecords)
		{
			// Check if this value is in the list
			for (int i = 0; i < count; i++)
			{
				GeneralDBRecord recpl = (GeneralDBRecord) this.componentList.getModel().getElementAt(i);

				// Records match on their ID field compared as int values, so a different object
				// with the same ID still matches, and both records must hold an Integer under ID.
				// The loop does not break, so a duplicate ID in the list resolves to its last
				// index. Example: list IDs 7, 3, 9 and requested IDs 9, 4 give indices {2, -1}.
				if (((Integer) recpl.getFieldData("ID")).intValue() == ((Integer) sReci.getFieldData("ID"))
					.intValue())
				{
					// Found it - add the index to the selection array
					iRecSel[selectIndex] = i;
				}
			}

			selectIndex = selectIndex + 1;
		}

		this.componentList.setSelectedIndices(iRecSel);

        // Applying last stores the matched records in list order, not argument order, and restores
        // settingsApplied after the selection events above cleared it. If nothing matched, the
        // checkbox is on with an empty selection, so the error dialog appears.
        applySelection();
	}

	/**
	 * Returns null before any apply, when the checkbox is off, or after an empty-selection
	 * warning; otherwise returns the list from the last successful apply.
	 */
	public List getSelectedRecords() 
	{
		return selectedRecords;
	}
	
	// Variables declaration
	private javax.swing.JButton applyButton;
	private javax.swing.JList componentList;
	private javax.swing.JTextArea descriptionArea;
	private javax.swing.JScrollPane descriptionScrollPane;
	private javax.swing.JCheckBox enableMultipleCheckBox;
	private javax.swing.JScrollPane listScrollPane;
	private javax.swing.JButton okButton;
	private javax.swing.JLabel selectLabel;
	// End of variables declaration

}
