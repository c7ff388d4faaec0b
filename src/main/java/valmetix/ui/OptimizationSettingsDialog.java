/*
 * Lets the user pick how many worker threads and which Aggressiveness policy an EmiFilterOptimizer
 * uses. The constructor builds the widgets, reads the processor count once into cpuCoreCount,
 * labels four preset radio buttons with counts derived from it, preselects the button matching the
 * optimizer's thread count and fills the policy combo box. The radio buttons, check box and OK
 * button each have a small listener class that calls a handler here; the radio and check box
 * handlers only keep the custom count field's enabled state in step. Only onOk writes to the
 * optimizer; onCancel and the window's close box just dispose.
 */
package valmetix.ui;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.EnumSet;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;

import valmetix.Aggressiveness;
import valmetix.EmiFilterOptimizer;

/**
 * Implements a dialog GUI for allowing the user to edit some aspects of the
 * valmetix optimization settings (e.g. multithreading).
 * 
 *
 */
@SuppressWarnings("ClassWithoutLogger")
public class OptimizationSettingsDialog extends JDialog {
    /**
     * Read in the constructor to preselect the widgets, and written only by onOk, so the optimizer
     * keeps its settings unless OK succeeds.
     */
    private EmiFilterOptimizer optimizer;    
    /**
     * Sampled once at construction; the labels, selectCoresOption and onOk all derive their preset
     * counts from this one value, so what is shown and what is written always agree.
     */
    private int cpuCoreCount;
    
    /**
     * Creates new "Optimization Settings" dialog with the given settings.
     * 
     * @param parent
     * @param modal
     * @param optimizer The application, the value of which will be changed to
     * reflect the configuration made by the user in this dialog
     */
    public OptimizationSettingsDialog(Frame parent, boolean modal, EmiFilterOptimizer optimizer) {
        // The JDialog constructor must run first; parent and modal are passed through unchanged.
        super(parent, modal);
        // Every widget field is null until this runs, so all the label, group and selection work
        // below has to come after it.
        initComponents();
        
        // Nothing in initComponents reads the optimizer, so storing it here is early enough; the
        // listeners created there only act on later user events.
        this.optimizer = optimizer;
        
        //Replace generic java icon with program icon
        setIconImage(new ImageIcon(getClass().getResource("/valmetix/gui/3phCMchokeIcon.png")).getImage());

        // Determine number of CPU cores in system
        cpuCoreCount = Runtime.getRuntime().availableProcessors();
        // Replaces the placeholder text that initComponents gave this label.
        cpuCoresLabel.setText(Integer.toString(cpuCoreCount));
        
        // The four preset labels show the counts onOk will use; with 8 cores they read 8, 7, 4 and
        // 3, and with 5 cores integer division gives 5, 4, 2 and 1.
        allCoresRadio.setText("All Cores (" + Integer.toString(cpuCoreCount) + ")");
        // With a single core this label shows 0, and the half-cores-minus-one label below shows
        // -1.
        allCoresMinusOneRadio.setText("All Cores - 1 (" + Integer.toString(cpuCoreCount - 1) + ")");
        halfCoresRadio.setText("Half the Cores (" + Integer.toString(cpuCoreCount / 2) + ")");
        halfCoresMinusOneRadio.setText("Half the Cores - 1 (" + Integer.toString(cpuCoreCount / 2 - 1) + ")");
        
        // Ensure that only one core count: selection button is active at a time
        ButtonGroup coresOptionButtonGroup = new ButtonGroup();
        // Grouping makes the five radio buttons mutually exclusive, so onOk's if-else chain sees
        // at most one of them selected.
        coresOptionButtonGroup.add(allCoresRadio);
        coresOptionButtonGroup.add(allCoresMinusOneRadio);
        coresOptionButtonGroup.add(halfCoresRadio);
        coresOptionButtonGroup.add(halfCoresMinusOneRadio);
        // The custom button is in the same group, so picking a preset deselects it and the
        // preset's handler then disables the text field.
        coresOptionButtonGroup.add(customRadio);
        
        // Determine which selection button and/or custom number of cores is 
        // currently selected and display that value accordingly
        selectCoresOption(optimizer.getThreadCount());
        
        // Disable multithreading options if there is only one core available
        if (cpuCoreCount == 1) {
            // setSelected does not fire an action event, so the handler is called by hand to
            // disable the core choices that the unticked box implies.
            multithreadingCheckBox.setSelected(false);
            // Passing null is harmless because onMultithreadingToggled never reads its event.
            onMultithreadingToggled(null);
        }
        
        // Load all available genetic optimization approaches
        for (Aggressiveness approach : EnumSet.allOf(Aggressiveness.class)) {
            // EnumSet iterates in declaration order, so the combo box lists the policies in the
            // order the enum declares them.
            approachComboBox.addItem(approach);
        }
        // Preselects the optimizer's current policy, so pressing OK without touching the combo box
        // writes that same policy back.
        approachComboBox.setSelectedItem(this.optimizer.getSelectionPolicy());
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Each widget is created before any property or listener is set on it, and all must exist
        // before the layout below refers to them.
        parallelSettingsLabel = new JLabel();
        multithreadingCheckBox = new JCheckBox();
        cpuCountLabel = new JLabel();
        cpuCoresLabel = new JLabel();
        parallelScrollPane = new JScrollPane();
        parallelTextArea = new JTextArea();
        coresToUseLabel = new JLabel();
        allCoresRadio = new JRadioButton();
        allCoresMinusOneRadio = new JRadioButton();
        halfCoresRadio = new JRadioButton();
        halfCoresMinusOneRadio = new JRadioButton();
        customRadio = new JRadioButton();
        customCoresField = new JTextField();
        separator = new JSeparator();
        geneticSettingsLabel = new JLabel();
        okButton = new JButton();
        cancelButton = new JButton();
        approachLabel = new JLabel();
        approachComboBox = new JComboBox<>();
        approachScrollPane = new JScrollPane();
        approachTextArea = new JTextArea();

        // Closing the window only disposes the dialog, which leaves the optimizer untouched just
        // as Cancel does.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Optimization Settings");

        parallelSettingsLabel.setText("Parallelization Settings");

        // Style 0 is Font.PLAIN; the same plain 12-point Dialog font is used for the other option
        // widgets.
        multithreadingCheckBox.setFont(new Font("Dialog", 0, 12)); // NOI18N
        // The box starts ticked; the constructor unticks it only when a single core is detected.
        multithreadingCheckBox.setSelected(true);
        multithreadingCheckBox.setText("Use multithreading");
        // Ticking or unticking the box runs onMultithreadingToggled through this listener.
        multithreadingCheckBox.addActionListener(new MultithreadingToggleListener(this));

        cpuCountLabel.setFont(new Font("Dialog", 0, 12)); // NOI18N
        cpuCountLabel.setText("Number of available CPU cores detected:");

        // Placeholder only; the constructor overwrites it with the detected core count.
        cpuCoresLabel.setText("jLabel1");

        parallelScrollPane.setBorder(null);

        // Read-only explanatory text, given the same grey background as the dialog so it reads
        // like a label.
        parallelTextArea.setEditable(false);
        parallelTextArea.setBackground(new Color(238, 238, 238));
        parallelTextArea.setColumns(20);
        parallelTextArea.setFont(new Font("Dialog", 0, 10)); // NOI18N
        parallelTextArea.setRows(5);
        parallelTextArea.setText("Parallelization - multithreading - can be used to speed up the optimization process. If you \nenable multithreading above, evaluations of possible inductor designs will be grouped \ninto several threads executed in parallel, with one thread allocated per CPU core. \nBelow, you can select the number of cores to use. Using all available cores is usually not \nrecommended, in order to leave a core available for the operating system and other \nbackground processes.");
        parallelTextArea.setBorder(null);
        parallelScrollPane.setViewportView(parallelTextArea);

        coresToUseLabel.setFont(new Font("Dialog", 0, 12)); // NOI18N
        coresToUseLabel.setText("Number of cores to use:");

        allCoresRadio.setFont(new Font("Dialog", 0, 12)); // NOI18N
        // The "(n)" placeholders on the four preset buttons are replaced in the constructor once
        // cpuCoreCount is known.
        allCoresRadio.setText("All Cores (n)");
        // This listener reaches the private onAllCoresSelected through the static
        // forwardAllCoresSelected helper.
        allCoresRadio.addActionListener(new AllCoresListener(this));

        allCoresMinusOneRadio.setFont(new Font("Dialog", 0, 12)); // NOI18N
        allCoresMinusOneRadio.setText("All Cores - 1 (n)");
        allCoresMinusOneRadio.addActionListener(new AllCoresMinusOneListener(this));

        halfCoresRadio.setFont(new Font("Dialog", 0, 12)); // NOI18N
        halfCoresRadio.setText("Half the Cores (n)");
        halfCoresRadio.addActionListener(new HalfCoresListener(this));

        halfCoresMinusOneRadio.setFont(new Font("Dialog", 0, 12)); // NOI18N
        halfCoresMinusOneRadio.setText("Half the Cores - 1 (n)");
        halfCoresMinusOneRadio.addActionListener(new HalfCoresMinusOneListener(this));

        customRadio.setFont(new Font("Dialog", 0, 12)); // NOI18N
        customRadio.setText("Custom number:");
        customRadio.addActionListener(new CustomCoresListener(this));

        // Starts disabled; selectCoresOption enables it only when the optimizer's thread count
        // matches none of the presets.
        customCoresField.setEnabled(false);

        geneticSettingsLabel.setText("Genetic Algorithm Settings");

        okButton.setText("OK");
        okButton.addActionListener(new OkListener(this));

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new CancelListener(this));

        approachLabel.setFont(new Font("Dialog", 0, 12)); // NOI18N
        approachLabel.setText("Genetic Optimization Approach:");

        // White background for the combo box, against the grey explanatory text areas.
        approachComboBox.setBackground(new Color(255, 255, 255));
        approachComboBox.setFont(new Font("Dialog", 0, 12)); // NOI18N

        approachScrollPane.setBorder(null);

        // Read-only, styled like parallelTextArea to act as explanatory text.
        approachTextArea.setEditable(false);
        approachTextArea.setBackground(new Color(238, 238, 238));
        approachTextArea.setColumns(20);
        approachTextArea.setFont(new Font("Dialog", 0, 10)); // NOI18N
        approachTextArea.setRows(5);
        approachTextArea.setText("The genetic algorithm optimization approach is defined relative to the total number of \npossible combinations of input parameters in a design space, i.e. the total number of\nevaluations in an exhaustive (brute-force) optimization. \"Very Aggressive\" means the \nsmallest number of total possible design evaluations compared to the exhaustive search,\nwhile \"Very Conservative\" means the largest number of evaluations. The latter approach\nshould in most cases produce the same results as the exhaustive search, but it is the \nslowest. The former approach will be the fastest, but may not always match the exact \noptima or pareto front. Note that genetic algorithms have a stochastic, non-deterministic\naspect to them, and may have slightly different results from run to run.");
        approachTextArea.setBorder(null);
        approachScrollPane.setViewportView(approachTextArea);

        // GroupLayout needs both a horizontal and a vertical group, and every component must
        // appear in each.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally, OK and Cancel are 91 pixels wide after a 120-pixel gap, the combo box is
        // fixed at 161 pixels, and the custom field is 76 pixels wide, indented 21 pixels.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(120, 120, 120)
                        .addComponent(okButton, GroupLayout.PREFERRED_SIZE, 91, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, 91, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(approachLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(approachComboBox, GroupLayout.PREFERRED_SIZE, 161, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(parallelScrollPane, GroupLayout.Alignment.TRAILING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(geneticSettingsLabel)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(approachScrollPane)
                            .addComponent(separator)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(multithreadingCheckBox)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(cpuCountLabel)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(cpuCoresLabel))
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(parallelSettingsLabel)
                                .addGap(0, 0, Short.MAX_VALUE))
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(coresToUseLabel)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(halfCoresRadio)
                                    .addComponent(allCoresRadio)
                                    .addComponent(customRadio))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addGroup(layout.createSequentialGroup()
                                        .addGap(21, 21, 21)
                                        .addComponent(customCoresField, GroupLayout.PREFERRED_SIZE, 76, GroupLayout.PREFERRED_SIZE))
                                    .addComponent(allCoresMinusOneRadio)
                                    .addComponent(halfCoresMinusOneRadio))))
                        .addContainerGap())))
        );
        // Vertically, rows are stacked top to bottom in the order the controls are read, and only
        // the approach text area stretches when the dialog grows.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(parallelSettingsLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(multithreadingCheckBox)
                    .addComponent(cpuCountLabel)
                    .addComponent(cpuCoresLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(parallelScrollPane, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(coresToUseLabel)
                    .addComponent(allCoresRadio)
                    .addComponent(allCoresMinusOneRadio))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(halfCoresRadio)
                    .addComponent(halfCoresMinusOneRadio))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(customRadio)
                    .addComponent(customCoresField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(separator, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(geneticSettingsLabel)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(approachLabel)
                    .addComponent(approachComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(approachScrollPane, GroupLayout.DEFAULT_SIZE, 130, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(okButton)
                    .addComponent(cancelButton))
                .addContainerGap())
        );

        // Sizes the dialog to the preferred sizes computed from the layout above.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    // Possible callbacks for buttons and keypresses etc. 
    private void onAllCoresSelected(ActionEvent evt) {
        // Private, so AllCoresListener reaches it through forwardAllCoresSelected.
        updateCustomCoresField();
    }

    /**
     * Package-private and final so the listener classes in this package can call it; like the
     * other preset handlers it only refreshes the custom field.
     */
    final void onAllCoresMinusOneSelected(ActionEvent evt) {
        updateCustomCoresField();
    }
    
    final void onHalfCoresSelected(ActionEvent evt) {
        updateCustomCoresField();
    }

    final void onHalfCoresMinusOneSelected(ActionEvent evt) {
        updateCustomCoresField();
    }
    
    /**
     * When this radio is chosen, updateCustomCoresField enables the text field for typing.
     */
    final void onCustomCoresSelected(ActionEvent evt) {
        updateCustomCoresField();
    }
    
    /**
     * Closes without writing anything, so the optimizer keeps the values it had when the dialog
     * opened.
     */
    final void onCancel(ActionEvent evt){
        dispose();
    }
    
    /**
     * Apply all changes made in the dialog to the optimizer configuration, 
     * and close the dialog.
     * 
     * @param evt
     */
    final void onOk(ActionEvent evt){
        // Kept only if multithreading is on and no button in the radio group is selected.
        int numCoresToUse = cpuCoreCount;
        
        // Radio choices are read only while multithreading is ticked; otherwise the else branch
        // forces one thread.
        if (multithreadingCheckBox.isSelected()) {
            if (allCoresRadio.isSelected()) {
            
                // With 8 cores this gives 8.
                numCoresToUse = this.cpuCoreCount;
            
            } else if (allCoresMinusOneRadio.isSelected()) {
            
                // With one core this yields 0 threads, which is raised to 1 below.
                numCoresToUse = this.cpuCoreCount - 1;
            
            } else if (halfCoresRadio.isSelected()) {
                
                // Integer division rounds down: 5 cores give 2, and 1 core gives 0, which the
                // clamp below raises to 1.
                numCoresToUse = this.cpuCoreCount / 2;
            
            } else if (halfCoresMinusOneRadio.isSelected()) {
                
                // 8 cores give 3; with 2 or 3 cores this is 0 and with 1 core it is -1, both
                // raised to 1 by the clamp below.
                numCoresToUse = this.cpuCoreCount / 2 - 1;
            
            } else if (customRadio.isSelected()) {
                
                // The custom text is read only when its radio is selected, so any text left in the
                // disabled field is ignored otherwise.
                try{
                    // parseInt does not trim, so blanks, spaces, decimals and numbers outside the
                    // int range throw; a signed value such as "-3" parses and is clamped to 1, and
                    // a number above the core count is passed through unchanged.
                    numCoresToUse = Integer.parseInt(customCoresField.getText());
                } catch(NumberFormatException nfe){
                    // This is only executed if the user enters something other 
                    // than a whole number.
                    JOptionPane.showMessageDialog(this,
                        "You must enter a whole number!:\n" + nfe.getMessage(),
                        "Invalid input!",
                        JOptionPane.ERROR_MESSAGE);
                    // Returning leaves the dialog open and writes neither the thread count nor the
                    // policy, so the user can correct the entry.
                    return;
                }
            }
            
        // Disable multithreading
        } else {
            
            // Unticked means one thread, whatever radio button is selected.
            numCoresToUse = 1;
        
        }
        
        // Apply the settings selected by the user
        // The optimizer's thread pools need at least one thread.
        optimizer.setThreadCount(Math.max(1, numCoresToUse));
        // The combo box holds only Aggressiveness constants, so this cast matches every item; the
        // policy is written even when the thread count is left unchanged.
        optimizer.setSelectionPolicy((Aggressiveness) approachComboBox.getSelectedItem());
        
        // Disposed only after both settings are written, so an input error never closes the
        // dialog.
        dispose();
    }
    
    /**
     * Reads only the check box, never its event, which is why the constructor can call it with
     * null.
     */
    final void onMultithreadingToggled(ActionEvent evt) {
        // Disabling the radios keeps their selection, so ticking the box again restores the
        // earlier choice.
        allCoresRadio.setEnabled(multithreadingCheckBox.isSelected());
        allCoresMinusOneRadio.setEnabled(multithreadingCheckBox.isSelected());
        halfCoresRadio.setEnabled(multithreadingCheckBox.isSelected());
        halfCoresMinusOneRadio.setEnabled(multithreadingCheckBox.isSelected());
        customRadio.setEnabled(multithreadingCheckBox.isSelected());
        
        // Unticked always disables the field; ticked hands the decision to updateCustomCoresField,
        // so the field is usable only when both the box is ticked and the custom radio is
        // selected.
        if(!multithreadingCheckBox.isSelected()){
            customCoresField.setEnabled(false);
        } else {
            updateCustomCoresField();
        }
    }
    
    /**
     * Sets the enabled/disabled state of the core count field based on whether 
     * or not the radio button for the custom number of cores is selected. 
     */
    private void updateCustomCoresField() {
        // Selection decides the field's state; its text is kept either way, so it is read again
        // only if custom is reselected.
        if (customRadio.isSelected()) {
            customCoresField.setEnabled(true);
        } else {
            customCoresField.setEnabled(false);
        }
    }
    
    /**
     * Determines the appropriate button to display as selected based on the 
     * loaded settings.
     * 
     * @param coresCount The number of CPU cores that the user wants to use 
     * for the optimizer, as loaded from file or set to the default.
     */
    private void selectCoresOption(int coresCount) {
        // The first matching test wins, and derived counts can coincide: with 2 cores a count of 1
        // equals both cores minus one and half the cores, so all-cores-minus-one is shown even if
        // half was chosen; with 4 cores, 2 selects half, 1 selects half-minus-one and 6 falls to
        // custom.
        if (coresCount == cpuCoreCount) {
            
            allCoresRadio.setSelected(true);
        
        } else if (coresCount == cpuCoreCount - 1) {
            
            // With a single core a saved count of 0 matches here before the half-cores test, which
            // also gives 0.
            allCoresMinusOneRadio.setSelected(true);
        
        } else if (coresCount == cpuCoreCount / 2) {
            
            halfCoresRadio.setSelected(true);
        
        } else if (coresCount == cpuCoreCount / 2 - 1) {
            
            halfCoresMinusOneRadio.setSelected(true);
        
        } else {
            
            // setSelected fires no action event, so the custom handler does not run here and the
            // field has to be enabled and filled directly.
            customRadio.setSelected(true);
            customCoresField.setEnabled(true);
            // Shows the loaded count so that pressing OK unchanged writes the same number back,
            // after the clamp to at least one.
            customCoresField.setText(Integer.toString(coresCount));
            
        }
        
    }

    // Gives AllCoresListener access to the private all-cores callback.
    static void forwardAllCoresSelected(OptimizationSettingsDialog dialog, ActionEvent evt) {
        // Lets AllCoresListener reach the private onAllCoresSelected; the event is passed through
        // unchanged.
        dialog.onAllCoresSelected(evt);
    }

    // Declaration of variables
    private JButton okButton;
    /**
     * Its listener is created in initComponents; the dialog's own onCancel only disposes.
     */
    private JButton cancelButton;
    /**
     * Its state is what onOk checks first, before any radio button.
     */
    private JCheckBox multithreadingCheckBox;
    /**
     * Declared raw; it only ever holds Aggressiveness constants added by the constructor, which
     * onOk relies on in its cast.
     */
    private JComboBox approachComboBox;
    /**
     * Shows the detected core count, while cpuCountLabel holds the caption in front of it.
     */
    private JLabel cpuCoresLabel;
    private JLabel coresToUseLabel;
    private JLabel cpuCountLabel;
    private JLabel approachLabel;
    private JLabel geneticSettingsLabel;
    private JLabel parallelSettingsLabel;
    /**
     * The four preset radios and customRadio share one ButtonGroup created in the constructor.
     */
    private JRadioButton allCoresRadio;
    private JRadioButton allCoresMinusOneRadio;
    private JRadioButton customRadio;
    private JRadioButton halfCoresRadio;
    private JRadioButton halfCoresMinusOneRadio;
    private JScrollPane approachScrollPane;
    private JScrollPane parallelScrollPane;
    private JSeparator separator;
    private JTextArea approachTextArea;
    private JTextArea parallelTextArea;
    /**
     * Enabled only while multithreading is ticked and customRadio is selected, and read only in
     * onOk's custom branch.
     */
    private JTextField customCoresField;
    // End of variables declaration//GEN-END:variables
}
