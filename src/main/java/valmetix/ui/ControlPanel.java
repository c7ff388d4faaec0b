package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import valmetix.InductorDesign;
import valmetix.SweepParameter;

/**
 * The controls of the custom core dimensions of an inductor design: the outer diameter, fixed or
 * swept from a minimum to a maximum by a step, and the inner diameter and the height as ratios
 * to it.
 */
public class ControlPanel extends javax.swing.JPanel {

    /** The dialog that refuses invalid values. */
    private InductorDesignDialog owner;
    /** The design whose custom core dimensions the panel edits. */
    private InductorDesign design;

    /**
     * Creates the panel; setDesign joins it to a design.
     */
    public ControlPanel() {
        initComponents();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        outerLabel = new javax.swing.JLabel();
        outerMinField = new javax.swing.JTextField();
        sweepCheckBox = new javax.swing.JCheckBox();
        outerMaxLabel = new javax.swing.JLabel();
        outerMaxField = new javax.swing.JTextField();
        outerStepLabel = new javax.swing.JLabel();
        outerStepField = new javax.swing.JTextField();
        innerLabel = new javax.swing.JLabel();
        innerRatioField = new javax.swing.JTextField();
        heightLabel = new javax.swing.JLabel();
        heightRatioField = new javax.swing.JTextField();

        outerLabel.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        outerLabel.setText("Outer diameter [mm]:");

        outerMinField.addActionListener(new ForwardToOuterListener(this));

        sweepCheckBox.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        sweepCheckBox.setText("Sweep to");
        sweepCheckBox.addItemListener(new ControlItemRelay(this));

        outerMaxLabel.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        outerMaxLabel.setText("max.");

        outerMaxField.addActionListener(new ForwardToOuterListener(this));

        outerStepLabel.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        outerStepLabel.setText("step");

        outerStepField.addActionListener(new ForwardToOuterListener(this));

        innerLabel.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        innerLabel.setText("Inner / outer diameter:");

        heightLabel.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        heightLabel.setText("Height / outer diameter:");

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(outerLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(outerMinField, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(sweepCheckBox)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(outerMaxLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(outerMaxField, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(outerStepLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(outerStepField, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addGroup(layout.createSequentialGroup()
                .addComponent(innerLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(innerRatioField, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(heightLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(heightRatioField, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(outerLabel)
                    .addComponent(outerMinField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(sweepCheckBox)
                    .addComponent(outerMaxLabel)
                    .addComponent(outerMaxField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(outerStepLabel)
                    .addComponent(outerStepField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(innerLabel)
                    .addComponent(innerRatioField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(heightLabel)
                    .addComponent(heightRatioField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Shows the custom core dimensions of a design; the panel's controls then edit them.
     *
     * @param owner the dialog that refuses invalid values
     * @param design the design
     */
    void setDesign(InductorDesignDialog owner, InductorDesign design) {
        this.owner = owner;
        this.design = design;
        SweepParameter outer = design.getOuterDiameter();
        outerMinField.setText(InductorDesignDialog.format(outer.minimum * 1e3));
        outerMaxField.setText(InductorDesignDialog.format(outer.maximum * 1e3));
        outerStepField.setText(InductorDesignDialog.format(outer.increment * 1e3));
        innerRatioField.setText(InductorDesignDialog.format(design.getInnerRatio()));
        heightRatioField.setText(InductorDesignDialog.format(design.getHeightRatio()));
        sweepCheckBox.setSelected(!outer.fixed);
        setEnabled(isEnabled());
    }

    /**
     * Enables the controls; the maximum and the step only while the outer diameter is swept.
     *
     * @param enabled true to enable
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        outerMinField.setEnabled(enabled);
        sweepCheckBox.setEnabled(enabled);
        outerMaxField.setEnabled(enabled && sweepCheckBox.isSelected());
        outerStepField.setEnabled(enabled && sweepCheckBox.isSelected());
        innerRatioField.setEnabled(enabled);
        heightRatioField.setEnabled(enabled);
    }

    /**
     * A new outer diameter (minimum, maximum or step) goes to the design.
     */
    void onOuterDimensionChanged(ActionEvent e) {
        applyDimensions();
    }

    /**
     * The outer diameter swept or fixed: the maximum and step follow, and the design takes it.
     */
    void controlItemStateChanged(ItemEvent e) {
        setEnabled(isEnabled());
        applyDimensions();
    }

    /**
     * Gives the design the custom core dimensions of the fields; an invalid value is refused
     * with a message and nothing is applied.
     *
     * @return true when the dimensions were applied
     */
    boolean applyDimensions() {
        boolean sweep = sweepCheckBox.isSelected();
        try {
            double min = owner.readValue(outerMinField, Double.MIN_VALUE, Double.MAX_VALUE,
                    "The outer diameter must be a number above 0 mm.");
            double max = sweep ? owner.readValue(outerMaxField, min, Double.MAX_VALUE,
                    "The largest outer diameter must be a number of at least the smallest.") : min;
            double step = sweep ? owner.readValue(outerStepField, Double.MIN_VALUE, Double.MAX_VALUE,
                    "The step of the outer diameter must be a number above 0 mm.") : design.getOuterDiameter().increment * 1e3;
            double inner = owner.readValue(innerRatioField, Double.MIN_VALUE, Math.nextDown(1.0),
                    "The inner to outer diameter must be a number above 0 and below 1.");
            double height = owner.readValue(heightRatioField, Double.MIN_VALUE, Double.MAX_VALUE,
                    "The height to outer diameter must be a number above 0.");
            design.setCustomCore(design.isCustomCore(), new SweepParameter(design.getOuterDiameter().name,
                    min * 1e-3, max * 1e-3, step * 1e-3, !sweep), inner, height);
            return true;
        } catch (IllegalArgumentException ex) {
            return false;
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    /** Names the height ratio field. */
    private javax.swing.JLabel heightLabel;
    /** Height to outer diameter. */
    javax.swing.JTextField heightRatioField;
    /** Names the inner ratio field. */
    private javax.swing.JLabel innerLabel;
    /** Inner to outer diameter. */
    javax.swing.JTextField innerRatioField;
    /** Names the outer diameter fields. */
    private javax.swing.JLabel outerLabel;
    /** The largest outer diameter [mm] of the sweep. */
    javax.swing.JTextField outerMaxField;
    /** Names the largest outer diameter field. */
    private javax.swing.JLabel outerMaxLabel;
    /** The outer diameter [mm], the smallest of the sweep. */
    javax.swing.JTextField outerMinField;
    /** The step [mm] of the outer diameter sweep. */
    javax.swing.JTextField outerStepField;
    /** Names the step field. */
    private javax.swing.JLabel outerStepLabel;
    /** Sweeps the outer diameter instead of keeping it fixed. */
    javax.swing.JCheckBox sweepCheckBox;
    // End of variables declaration//GEN-END:variables
}
