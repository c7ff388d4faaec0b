package valmetix.ui;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Dialog for specification of model files for filters with a given number
 * of stages. The user selects the number of stages in a combo box and
 * chooses the model file with the "Change" button. The chosen file names
 * are stored per stage count; when the dialog is closed after a change,
 * they are written into the given text area, one per line.
 */
public class ModelFileDialog extends JDialog {
    private JButton changeButton;
    private JButton closeButton;
    private JComboBox stageCombo;
    private JLabel filterLabel;
    private JLabel titleLabel;
    private JLabel stagesLabel;
    private JTextField fileField;

    /**
     * Maps the stage count as an Integer to a file path as a String. This is the caller's own map,
     * so puts made here are visible to the caller.
     */
    private final HashMap modelFiles;
    private final String defaultDirectory;
    private final String currentPath;
    private final JTextArea textArea;
    /**
     * This is the highest stage count offered in the combo. It also caps how many file names are
     * written back.
     */
    private final int stageCount;
    /**
     * Only a completed Change sets this flag. Without it, closing the dialog leaves the text area
     * untouched.
     */
    private boolean changed = false;

    /**
     * Creates new form ModelFileDialog
     */
    public ModelFileDialog(
            Frame parent, boolean modal,
            HashMap modelFiles_up, JTextArea textArea_up,
            boolean cmModel, int stageCount_up,
            String currentPath_up,
            String defaultDirectory_up) {
        // Runs before anything else because the components used below do not exist until
        // initComponents has run.
        super(parent, modal);
        initComponents();

        // The icon must be on the classpath at this path, because getResource returns null when it
        // is missing.
        this.setIconImage((new ImageIcon(
            getClass().getResource("/valmetix/gui/"
                + "3phCMchokeIcon.png"))).getImage());

        String title = "Specify model files for";

        // Overwrites the default label text that initComponents sets.
        if (cmModel) {
            title += " CM filter";
            titleLabel.setText("Specify models of common mode filters:");
        } else {
            title += " DM filter";
            titleLabel.setText(
                "Specify models of differential mode filters:");
        }

        this.setTitle(title);

        // Set reference to the text area that receives the file list.
        textArea = textArea_up;
        // modelFiles must be assigned before the combo is filled, because adding the first item
        // already fires onStageSelected.
        modelFiles = modelFiles_up;
        stageCount = stageCount_up;

        // stageCount must be at least 1. Otherwise the combo stays empty and setSelectedIndex(0)
        // throws IllegalArgumentException.
        stageCombo.removeAllItems();

        // Items are Integers, so onStageSelected can cast them and use them directly as map keys.
        // If stage 1 has a missing file, an error dialog appears during construction.
        for (Integer i = 1; i <= stageCount; i++) {
            stageCombo.addItem(i);
        }

        stageCombo.setSelectedIndex(0);

        defaultDirectory = defaultDirectory_up;
        currentPath = currentPath_up;
    } // Method constructor ModelFileDialog.

    // initComponents
    /**
     * This method is called from within the constructor to initialize the
     * dialog.
     */
    private void initComponents() {
        titleLabel = new JLabel();
        filterLabel = new JLabel();
        stageCombo = new JComboBox<>();
        stagesLabel = new JLabel();
        fileField = new JTextField();
        changeButton = new JButton();
        closeButton = new JButton();

        // Closing through the window frame disposes the dialog without calling onDialogClose; the
        // main window then shows the chosen files in the text area itself.
        setDefaultCloseOperation(
            javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        titleLabel.setText(
            "Specify models of differential mode filters:");

        // Style 0 is Font.PLAIN.
        filterLabel.setFont(new Font("Dialog", 0, 12));
        filterLabel.setText("Model file for filter with");

        stageCombo.setBackground(new Color(255, 255, 255));
        stageCombo.setFont(new Font("Dialog", 0, 12));
        // Up to 15 stage counts are shown before the list scrolls.
        stageCombo.setMaximumRowCount(15);
        stageCombo.addItemListener(new StageSelectionListener(this));

        stagesLabel.setFont(new Font("Dialog", 0, 12));
        stagesLabel.setText("stages:");

        // Read-only display; only the file chooser writes a path into it.
        fileField.setEditable(false);

        changeButton.setText("Change");
        changeButton.addActionListener(new ControlButtonListener(this));

        closeButton.setText("Close");
        closeButton.addActionListener(new ForwardToOuterListener(this));

        // The combo is fixed at 52 px and both buttons at 107 px. The Close button is centred by
        // gaps of 147 and 146 px.
        javax.swing.GroupLayout layout =
            new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(
                javax.swing.GroupLayout.Alignment.LEADING
            )
            .addGroup(
                layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(
                    layout.createParallelGroup(
                        javax.swing.GroupLayout.Alignment.LEADING
                    )
                    .addComponent(fileField)
                    .addGroup(
                        layout.createSequentialGroup()
                        .addGroup(
                            layout.createParallelGroup(
                                javax.swing.GroupLayout.Alignment.LEADING
                            )
                            .addComponent(titleLabel)
                            .addGroup(
                                layout.createSequentialGroup()
                                .addComponent(filterLabel)
                                .addPreferredGap(
                                    javax.swing.LayoutStyle
                                             .ComponentPlacement.RELATED
                                )
                                .addComponent(stageCombo,
                                    javax.swing.GroupLayout
                                                       .PREFERRED_SIZE,
                                    52,
                                    javax.swing.GroupLayout
                                                       .PREFERRED_SIZE)
                                .addPreferredGap(
                                    javax.swing.LayoutStyle
                                             .ComponentPlacement.RELATED
                                )
                                .addComponent(stagesLabel)
                            )
                        )
                        .addGap(0, 0, Short.MAX_VALUE)
                    )
                    .addGroup(
                        javax.swing.GroupLayout.Alignment.TRAILING,
                        layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(changeButton,
                            javax.swing.GroupLayout.PREFERRED_SIZE,
                            107,
                            javax.swing.GroupLayout.PREFERRED_SIZE)
                    )
                )
                .addContainerGap()
            )
            .addGroup(
                layout.createSequentialGroup()
                .addGap(147, 147, 147)
                .addComponent(closeButton,
                    javax.swing.GroupLayout.PREFERRED_SIZE,
                    107,
                    javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(146, Short.MAX_VALUE)
            )
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(
                javax.swing.GroupLayout.Alignment.LEADING
            )
            .addGroup(
                layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(titleLabel)
                .addPreferredGap(
                    javax.swing.LayoutStyle.ComponentPlacement.UNRELATED
                )
                .addGroup(
                    layout.createParallelGroup(
                        javax.swing.GroupLayout.Alignment.BASELINE
                    )
                    .addComponent(filterLabel)
                    .addComponent(stageCombo,
                        javax.swing.GroupLayout.PREFERRED_SIZE,
                        javax.swing.GroupLayout.DEFAULT_SIZE,
                        javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(stagesLabel)
                )
                .addPreferredGap(
                    javax.swing.LayoutStyle.ComponentPlacement.RELATED
                )
                .addComponent(fileField,
                    javax.swing.GroupLayout.PREFERRED_SIZE,
                    javax.swing.GroupLayout.DEFAULT_SIZE,
                    javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(
                    javax.swing.LayoutStyle.ComponentPlacement.RELATED
                )
                .addComponent(changeButton)
                .addPreferredGap(
                    javax.swing.LayoutStyle.ComponentPlacement.RELATED
                )
                .addComponent(closeButton)
                .addContainerGap(
                    javax.swing.GroupLayout.DEFAULT_SIZE,
                    Short.MAX_VALUE)
            )
        );
        // Sizes the dialog to the preferred layout before it is shown.
        pack();
    } // Method initComponents.

    // onStageSelected
    /**
     * When user selects some number in stage combo, it displays the
     * associated file name in "File field".
     */
    void onStageSelected(ItemEvent evt) {
        // The listener also fires for the deselected item, which is ignored here.
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            // Get selected number of stages and associated file name.
            int stages = (Integer) (evt.getItem());
            // The autoboxed Integer key only matches Integer keys, so keys of any other type give
            // null here.
            String fileName = (String) modelFiles.get(stages);

            if (fileName == null) {
                fileField.setText("No file specified!");
                fileField.setForeground(Color.orange);
            } else {
                // Get file name and display.
                fileField.setText(fileName);

                // Check if file exists and change font color.
                if ((new File(fileName)).exists()) {
                    fileField.setForeground(
                        new Color(0, 153, 51)); // Green
                } else {
                    // This dialog pops up every time a stage whose file is missing gets selected.
                    JOptionPane.showMessageDialog(
                        this,
                        "Specified model file for " + stages
                            + "-stage filter:\n" + fileName
                            + "\ndoes not exist!",
                        "File not found!",
                        JOptionPane.ERROR_MESSAGE);
                    fileField.setForeground(Color.red);
                }
            }
        }
    } // Method onStageSelected.

    // onDialogClose
    /**
     * Writes existing model file names into textArea, each on a new line.
     */
    void onDialogClose(ActionEvent evt) {
        if (changed) {
            // Collect the file names of at most stageCount stages and
            // place the caret at the end of the first one.
            ArrayList keys = new ArrayList<>(
                modelFiles.keySet());
            String allFiles = "";

            // The map must be non-empty, with a non-null first value. For example, a first path
            // "a.mdl" puts the caret at 5, which is the end of line one.
            int length = ((String) modelFiles.get(keys.get(0))).length();

            // With stageCount 3 and five map entries, only three lines are written.
            for (int i = 0; i < stageCount && i < keys.size(); i++) {
                allFiles += ((String) modelFiles.get(keys.get(i))) + "\n";
            }

            // Replaces the whole text area content rather than appending to it.
            textArea.setText(allFiles);
            textArea.setCaretPosition(length);
        }

        // The dialog is disposed whether or not anything changed.
        this.dispose();
    } // Method onDialogClose.

    // m_onChangeFileClicked
    /**
     * Event triggered when user hits the "Change" button. Opens a file
     * dialog, allowing to select model file of filter with the
     * corresponding number of filter stages specified in the combo field.
     */
    final void m_onChangeFileClicked(ActionEvent evt) {
        JFileChooser dialog = new JFileChooser();
        dialog.setMultiSelectionEnabled(false);
        dialog.addChoosableFileFilter(new ModelFileFilter(this));

        // Open the current path if it exists, otherwise the default
        // directory.
        File path = new File(currentPath);

        if (path.exists()) {
            dialog.setCurrentDirectory(path);
        } else {
            // The fallback directory is used without checking that it exists.
            path = new File(defaultDirectory);
            dialog.setCurrentDirectory(path);
        }

        int response = dialog.showOpenDialog(this);

        // Cancel leaves the map and the changed flag untouched.
        if (response == JFileChooser.CANCEL_OPTION) return;

        File file = dialog.getSelectedFile();
        // The absolute path is stored, so the entry does not depend on the working directory.
        String fileName = file.getAbsolutePath();
        fileField.setText(fileName);

        // The stage is taken from the combo as it is now, not from when the chooser opened.
        int stages = (Integer) stageCombo.getSelectedItem();

        // Check if file exists and change font color.
        if (file.exists()) {
            fileField.setForeground(
                new Color(0, 153, 51)); // Green
        } else {
            // A name typed into the chooser may not exist. It is still stored below after this
            // warning.
            JOptionPane.showMessageDialog(
                this,
                "Specified model file for " + stages
                    + "-stage filter:\n" + fileName
                    + "\ndoes not exist!",
                "File not found!",
                JOptionPane.ERROR_MESSAGE);
            fileField.setForeground(Color.red);
        }

        // Set file into model storage array.
        modelFiles.remove(stages);
        modelFiles.put(stages, fileName);

        // Set even when the chosen file does not exist, so it is still written back on close.
        changed = true;
    } // Method m_onChangeFileClicked.
} // Class ModelFileDialog.
