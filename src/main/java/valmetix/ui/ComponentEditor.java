package valmetix.ui;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import valmetix.ParameterOptimizer;
import valmetix.SweepParameter;

/**
 * The editor of additional circuit components: components of the filter models (e.g. the damping
 * resistors RdCMn or RdDMn with the phase letter) whose values a run sweeps. Each is named by its
 * label in the model files, single or per stage (the stage number is appended to a per-stage
 * label), in the DM or the CM model, with a range of values. Apply hands the table to the runs;
 * Close drops what was not applied.
 */
public class ComponentEditor extends javax.swing.JDialog {

    /**
     * One additional component.
     */
    private static final class Entry {

        /** The values, named by the component's label. */
        final SweepParameter range;
        /** True when every stage has the component (label plus stage number). */
        final boolean perStage;
        /** True for the DM model, false for the CM model. */
        final boolean dm;

        /**
         * @param range the values, named by the label
         * @param perStage true for a per-stage component
         * @param dm true for the DM model
         */
        Entry(SweepParameter range, boolean perStage, boolean dm) {
            this.range = range;
            this.perStage = perStage;
            this.dm = dm;
        }
    }

    /** The components of the table. */
    private List<Entry> entries = new ArrayList<Entry>();
    /** The components handed to the runs. */
    private List<Entry> applied = new ArrayList<Entry>();

    /**
     * Creates the editor.
     *
     * @param parent the main window
     * @param modal true for a modal editor
     */
    public ComponentEditor(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        setIconImage(new ImageIcon(getClass().getResource("/valmetix/gui/3phCMchokeIcon.png")).getImage());
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        tableScroll = new javax.swing.JScrollPane();
        componentTable = new javax.swing.JTable();
        hintLabel = new javax.swing.JLabel();
        labelLabel = new javax.swing.JLabel();
        labelField = new javax.swing.JTextField();
        scopeCombo = new javax.swing.JComboBox<>();
        modelCombo = new javax.swing.JComboBox<>();
        minLabel = new javax.swing.JLabel();
        minField = new javax.swing.JTextField();
        maxLabel = new javax.swing.JLabel();
        maxField = new javax.swing.JTextField();
        stepLabel = new javax.swing.JLabel();
        stepField = new javax.swing.JTextField();
        addButton = new javax.swing.JButton();
        removeButton = new javax.swing.JButton();
        appliedLabel = new javax.swing.JLabel();
        applyButton = new javax.swing.JButton();
        closeButton = new javax.swing.JButton();

        setTitle("Additional Components");

        componentTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Label", "Stages", "Model", "Minimum", "Maximum", "Step"
            }
        ));
        // Components are changed by Add and Remove only.
        componentTable.setDefaultEditor(Object.class, null);
        tableScroll.setViewportView(componentTable);

        hintLabel.setFont(new java.awt.Font("Dialog", 0, 11));
        hintLabel.setText("<html>Labels as the model files name them. A per-stage label gets the stage number appended<br>(RdCM: RdCM1, RdCM2, ...); a single one is taken as it is (RdDM1a). Values in ohm, F or H.</html>");

        labelLabel.setText("Label:");

        labelField.setColumns(8);

        scopeCombo.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "per stage", "single" }));

        modelCombo.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "DM", "CM" }));

        minLabel.setText("Min:");

        minField.setColumns(6);

        maxLabel.setText("Max:");

        maxField.setColumns(6);

        stepLabel.setText("Step:");

        stepField.setColumns(6);

        addButton.setText("Add");
        addButton.addActionListener(new ComponentAddListener(this));

        removeButton.setText("Remove");
        removeButton.addActionListener(new ComponentRemoveListener(this));

        appliedLabel.setText("No components applied");

        applyButton.setText("Apply");
        applyButton.addActionListener(new ComponentApplyListener(this));

        closeButton.setText("Close");
        closeButton.addActionListener(new ComponentCloseListener(this));

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(tableScroll, javax.swing.GroupLayout.DEFAULT_SIZE, 560, Short.MAX_VALUE)
                    .addComponent(hintLabel, javax.swing.GroupLayout.DEFAULT_SIZE, 560, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(labelLabel)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(labelField)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(scopeCombo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(modelCombo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(minLabel)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(minField)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(maxLabel)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(maxField)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(stepLabel)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(stepField))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(addButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(removeButton)
                        .addGap(18, 18, 18)
                        .addComponent(appliedLabel)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(applyButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(closeButton)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(tableScroll, javax.swing.GroupLayout.DEFAULT_SIZE, 160, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(hintLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(labelLabel)
                    .addComponent(labelField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(scopeCombo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(modelCombo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(minLabel)
                    .addComponent(minField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(maxLabel)
                    .addComponent(maxField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(stepLabel)
                    .addComponent(stepField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(addButton)
                    .addComponent(removeButton)
                    .addComponent(appliedLabel)
                    .addComponent(applyButton)
                    .addComponent(closeButton))
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Adds the component of the input row; a value the run cannot take is refused.
     *
     * @param evt the button's action
     */
    void addButtonActionPerformed(java.awt.event.ActionEvent evt) {
        String label = labelField.getText().trim();
        double min, max, step;
        try {
            min = Double.parseDouble(minField.getText().trim());
            max = Double.parseDouble(maxField.getText().trim());
            step = Double.parseDouble(stepField.getText().trim());
        } catch (NumberFormatException ex) {
            refuse("Minimum, maximum and step must be numbers.");
            return;
        }
        if (label.isEmpty()) {
            refuse("Enter the label of the component as the model files name it.");
        } else if (!Double.isFinite(min + max + step)) {
            refuse("Minimum, maximum and step must be finite numbers.");
        } else if (step <= 0.0) {
            refuse("The step must be positive.");
        } else if (min > max) {
            refuse("The minimum must not exceed the maximum.");
        } else {
            entries.add(new Entry(new SweepParameter(label, min, max, step, min == max),
                    scopeCombo.getSelectedIndex() == 0, modelCombo.getSelectedIndex() == 0));
            fillTable();
        }
    }

    /**
     * Removes the components selected in the table.
     *
     * @param evt the button's action
     */
    void removeButtonActionPerformed(java.awt.event.ActionEvent evt) {
        int[] rows = componentTable.getSelectedRows();
        for (int k = rows.length - 1; k >= 0; k--) {
            entries.remove(rows[k]);
        }
        fillTable();
    }

    /**
     * Hands the components of the table to the runs.
     *
     * @param evt the button's action
     */
    void applyButtonActionPerformed(java.awt.event.ActionEvent evt) {
        applied = new ArrayList<Entry>(entries);
        fillTable();
    }

    /**
     * Closes the editor; changes that were not applied are dropped.
     *
     * @param evt the button's action
     */
    void closeButtonActionPerformed(java.awt.event.ActionEvent evt) {
        entries = new ArrayList<Entry>(applied);
        fillTable();
        setVisible(false);
    }

    /**
     * Shows the components and how many are applied.
     */
    private void fillTable() {
        DefaultTableModel model = (DefaultTableModel) componentTable.getModel();
        model.setRowCount(0);
        for (Entry e : entries) {
            model.addRow(new Object[]{e.range.name, e.perStage ? "per stage" : "single", e.dm ? "DM" : "CM",
                e.range.formatMinimum(), e.range.formatMaximum(), e.range.formatIncrement()});
        }
        appliedLabel.setText(applied.isEmpty() ? "No components applied" : applied.size() + " component(s) applied");
    }

    /**
     * Shows why a value is refused.
     *
     * @param message the reason
     */
    void refuse(String message) {
        JOptionPane.showMessageDialog(this, message, "Additional components", JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Hands the applied components to the run: po.configure(enabled, singleDm, perStageDm,
     * singleCm, perStageCm), each map from label to values; enabled when any is applied.
     *
     * @param po the parameter optimizer, after its optimize
     */
    void configure(ParameterOptimizer po) {
        Map<String, SweepParameter> singleDm = new LinkedHashMap<String, SweepParameter>();
        Map<String, SweepParameter> perStageDm = new LinkedHashMap<String, SweepParameter>();
        Map<String, SweepParameter> singleCm = new LinkedHashMap<String, SweepParameter>();
        Map<String, SweepParameter> perStageCm = new LinkedHashMap<String, SweepParameter>();
        for (Entry e : applied) {
            (e.dm ? (e.perStage ? perStageDm : singleDm) : (e.perStage ? perStageCm : singleCm)).put(e.range.name, e.range);
        }
        po.configure(!applied.isEmpty(), singleDm, perStageDm, singleCm, perStageCm);
    }

    /**
     * Writes the applied components below the parent element.
     *
     * @param doc the document
     * @param parent the parent element
     */
    void writeXml(Document doc, Element parent) {
        for (Entry e : applied) {
            Element c = doc.createElement("Component");
            c.setAttribute("stages", e.perStage ? "per stage" : "single");
            c.setAttribute("model", e.dm ? "DM" : "CM");
            e.range.appendXml(doc, c);
            parent.appendChild(c);
        }
    }

    /**
     * Reads what writeXml wrote: the applied components.
     *
     * @param parent the parent element
     * @throws IOException when a value is missing or invalid
     */
    void readXml(Element parent) throws IOException {
        List<Entry> read = new ArrayList<Entry>();
        NodeList l = parent.getElementsByTagName("Component");
        for (int i = 0; i < l.getLength(); i++) {
            Element c = (Element) l.item(i);
            read.add(new Entry(SweepParameter.fromXml(c), "per stage".equals(c.getAttribute("stages")),
                    "DM".equals(c.getAttribute("model"))));
        }
        applied = read;
        entries = new ArrayList<Entry>(read);
        fillTable();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    javax.swing.JButton addButton;
    javax.swing.JLabel appliedLabel;
    javax.swing.JButton applyButton;
    javax.swing.JButton closeButton;
    javax.swing.JTable componentTable;
    javax.swing.JLabel hintLabel;
    javax.swing.JTextField labelField;
    javax.swing.JLabel labelLabel;
    javax.swing.JTextField maxField;
    javax.swing.JLabel maxLabel;
    javax.swing.JTextField minField;
    javax.swing.JLabel minLabel;
    javax.swing.JComboBox<String> modelCombo;
    javax.swing.JButton removeButton;
    javax.swing.JComboBox<String> scopeCombo;
    javax.swing.JTextField stepField;
    javax.swing.JLabel stepLabel;
    javax.swing.JScrollPane tableScroll;
    // End of variables declaration//GEN-END:variables
}
