/*
 * Lets the user edit one capacitor design space in a dialog and turns the controls into a new
 * CapacitorDesignSpace when OK is pressed. The constructor fills the controls from a given space.
 * It then calls the handlers directly so that the plain fields (custom, namesGiven, voltageFixed,
 * capacitanceFixed and the committed numbers) match what the controls show. After that, every edit
 * goes through a handler: commit parses a text field into those numbers in the units
 * CapacitorDesignSpace keeps, applyMode swaps the combo and list between series and single
 * capacitors, and applyVoltageChoice picks a standard rating. onOkClicked commits the custom
 * fields once more and builds the space from the numbers, or from a copy of the chosen records.
 * Cancel, Escape and closing the window leave getDesignSpace null.
 */
package valmetix.ui;

import gecko.geckodb.GeckoDB;
import gecko.geckodb.GeneralDBRecord;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;

import valmetix.CapacitorDesignSpace;
import valmetix.EmiFilterOptimizer;

/**
 * Edits one capacitor design space: custom capacitors built from volume and loss coefficients,
 * or capacitors of the component database, given as whole series or as single parts. OK builds
 * a new CapacitorDesignSpace, which getDesignSpace returns; Cancel, Escape or closing the window
 * leave it null.
 */
public class CapacitorDesignDialog extends JDialog {

    /**
     * Inverter types of the inverter combo; INVERTER_VOLTAGES holds their grid line-to-line RMS
     * voltages [V].
     */
    private static final String[] INVERTER_TYPES = {"3-phase, 230 V grid", "3-phase, 400 V grid",
        "3-phase, 480 V grid", "3-phase, 690 V grid"};
    /**
     * Grid line-to-line RMS voltages [V] of INVERTER_TYPES, in the same order.
     */
    private static final double[] INVERTER_VOLTAGES = {230.0, 400.0, 480.0, 690.0};
    /**
     * Presets of the capacitor type combo from its second item on: K1, K2, K3, K4 [litre units,
     * as describe() shows them], tan delta, leakage a and b. The first item, "User defined",
     * changes nothing.
     */
    private static final double[][] TYPE_PRESETS = {
        {0.0, 10.0, 0.0, 5e-4, 0.001, 2e-4, 0.01},   // film X2: polypropylene, volume ~ C*V
        {0.0, 850.0, 0.0, 1.5e-4, 0.01, 0.0, 0.03},  // ceramic Y2 discs
        {0.0, 0.25, 0.0, 1e-3, 0.15, 0.01, 3.0}};    // aluminium electrolytic, leakage 0.01*C*V + 3 uA

    /**
     * Gives the database records and shows records in the database window.
     */
    private final EmiFilterOptimizer optimizer;
    /**
     * All capacitor series of the database.
     */
    private final List seriesRecords;
    /**
     * All capacitors of the database.
     */
    private final List capacitorRecords;
    /**
     * The series chosen for series mode.
     */
    private final List chosenSeries = new ArrayList();
    /**
     * The capacitors chosen for single-capacitor mode.
     */
    private final List chosenCapacitors = new ArrayList();
    /**
     * The space built by OK; null until then, and after Cancel.
     */
    private CapacitorDesignSpace designSpace = null;

    /** True for custom capacitors, false for database ones. */
    private boolean custom;
    /** True when whole series are given, false for single capacitors. */
    private boolean namesGiven;
    /** True for a fixed rated voltage, false for a multiple. */
    private boolean voltageFixed;
    /** True for a fixed capacitance, false for a multiple. */
    private boolean capacitanceFixed;
    /** Fixed rated voltage [V]. */
    private double fixedVoltage;
    /** Rated voltage step [V]. */
    private double voltageMultiple;
    /** Fixed capacitance or capacitance step [F]. */
    private double capacitance;
    /** Volume coefficients [m^3 units, as CapacitorDesignSpace keeps them]. */
    private double volumeK1, volumeK2, volumeK3, volumeK4;
    /** Loss coefficients: tan delta, leakage a and b. */
    private double tanDelta, leakageA, leakageB;

    /**
     * Creates the dialog for a design space.
     *
     * @param parent the main window
     * @param modal whether the dialog blocks its parent
     * @param optimizer gives the component database and its window
     * @param space the design space to start from, or null for the defaults
     */
    public CapacitorDesignDialog(Frame parent, boolean modal, EmiFilterOptimizer optimizer,
            CapacitorDesignSpace space) {
        // When modal, setVisible returns only after OK, Cancel, Escape or closing has disposed the
        // dialog, so the caller can read getDesignSpace right after it.
        super(parent, modal);
        // Must run first, because it creates every control the rest of the constructor reads or
        // sets.
        initComponents();
        setIconImage(new ImageIcon(getClass().getResource("/valmetix/gui/3phCMchokeIcon.png")).getImage());

        this.optimizer = optimizer;
        // These two record lists feed the combo, the Several dialog and the default choices below;
        // they are read once, so later database changes do not reach an open dialog.
        seriesRecords = optimizer.getDatabase().getRecords(GeckoDB.CAPACITOR_SERIES);
        capacitorRecords = optimizer.getDatabase().getRecords(GeckoDB.CAPACITORS);

        if (space != null && space.isCustom()) {
            customRadio.setSelected(true);
            // Index 0 is "User defined", whose handler returns at once, so the coefficients loaded
            // next are not overwritten by a preset.
            capacitorTypeCombo.setSelectedIndex(0);
            double[] k = space.getVolumeCoefficients();
            double[] loss = space.getLossCoefficients();
            JTextField[] fields = {k1Field, k2Field, k3Field, k4Field, tanDeltaField, aField, bField};
            for (int i = 0; i < fields.length; i++) {
                // The first four entries are volume coefficients, which the space keeps in m^3
                // units; times 1000 gives the litre units of the labels, and commit divides by
                // 1000 again. Entries 4 to 6 are tan delta, leakage a and leakage b, taken as
                // stored.
                fields[i].setText(show(i < 4 ? k[i] * 1000.0 : loss[i - 4]));
            }
            if (space.isVoltageFixed()) {
                // The fixed voltage radio is already the default, so only the text needs setting
                // here.
                ratedVoltageField.setText(show(space.getFixedVoltage()));
            } else {
                multipleVoltageRadio.setSelected(true);
                voltageField.setText(show(space.getVoltageMultiple()));
            }
            if (space.isCapacitanceFixed()) {
                fixedCapacitanceRadio.setSelected(true);
                // The space keeps farads; the field shows microfarads, e.g. 1e-7 F shows as 0.1.
                capacitanceField.setText(show(space.getFixedCapacitance() * 1e6));
            } else {
                multipleCapacitanceRadio.setSelected(true);
                capacitanceField.setText(show(space.getCapacitanceMultiple() * 1e6));
            }
        } else {
            // The film preset fills the coefficient fields through the combo's handler.
            capacitorTypeCombo.setSelectedIndex(1);
        }
        if (space != null && !space.isCustom()) {
            // Only the list of the space's mode is filled; the other mode gets the default below.
            if (space.isNamesGiven()) {
                chosenSeries.addAll(space.getSeries());
            } else {
                individualRadio.setSelected(true);
                chosenCapacitors.addAll(space.getCapacitors());
            }
        }
        // Each mode gets the first database record when it has no choice, so switching modes never
        // starts from an empty list; with an empty database the list stays empty and OK refuses.
        if (chosenSeries.isEmpty() && !seriesRecords.isEmpty()) {
            chosenSeries.add(seriesRecords.get(0));
        }
        if (chosenCapacitors.isEmpty() && !capacitorRecords.isEmpty()) {
            chosenCapacitors.add(capacitorRecords.get(0));
        }

        // Takes the shown values and choices into the edited space.
        for (JTextField f : new JTextField[]{k1Field, k2Field, k3Field, k4Field, tanDeltaField, aField, bField,
                ratedVoltageField, voltageField, capacitanceField}) {
            // Brings every committed number in line with its text. A refused text shows its
            // message while the dialog is built and leaves that number at its default of zero.
            commit(f);
        }
        // Radios set with setSelected fire no action events, so the handlers are called directly
        // with null to set custom, namesGiven, capacitanceFixed and voltageFixed. applyMode needs
        // the chosen lists filled above.
        onCustomToggled(null);
        onSeriesModeChanged(null);
        onCapacitanceChoice(null);
        // The inverter radio is never selected at this point, so this only sets voltageFixed from
        // the multiple radio.
        onVoltageChoice(null);
        // Done last, after the radios hold their final states.
        updateEnabledState(null);
        setLocationRelativeTo(parent);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        // The four groups make each set of radios exclusive: the source (database or custom), the
        // mode (series or single), the voltage kind (fixed, multiple, inverter) and the
        // capacitance kind (fixed or multiple).
        sourceGroup = new ButtonGroup();
        modeGroup = new ButtonGroup();
        voltageGroup = new ButtonGroup();
        capacitanceGroup = new ButtonGroup();
        sourceLabel = new JLabel();
        databaseRadio = new JRadioButton();
        customRadio = new JRadioButton();
        databasePanel = new JPanel();
        seriesRadio = new JRadioButton();
        individualRadio = new JRadioButton();
        // Left untyped because applyMode fills it with either series or capacitor records.
        seriesCombo = new JComboBox();
        severalButton = new JButton();
        chosenLabel = new JLabel();
        chosenScroll = new JScrollPane();
        chosenList = new JList();
        showButton = new JButton();
        customPanel = new JPanel();
        typeLabel = new JLabel();
        capacitorTypeCombo = new JComboBox<>();
        volumeLabel = new JLabel();
        k1Label = new JLabel();
        k1Field = new JTextField();
        k2Label = new JLabel();
        k2Field = new JTextField();
        k3Label = new JLabel();
        k3Field = new JTextField();
        k4Label = new JLabel();
        k4Field = new JTextField();
        tanDeltaLabel = new JLabel();
        tanDeltaField = new JTextField();
        aLabel = new JLabel();
        aField = new JTextField();
        bLabel = new JLabel();
        bField = new JTextField();
        fixedVoltageRadio = new JRadioButton();
        ratedVoltageField = new JTextField();
        voltageCombo = new JComboBox<>();
        multipleVoltageRadio = new JRadioButton();
        voltageField = new JTextField();
        inverterVoltageRadio = new JRadioButton();
        inverterTypeCombo = new JComboBox<>();
        capacitanceLabel = new JLabel();
        capacitanceField = new JTextField();
        fixedCapacitanceRadio = new JRadioButton();
        multipleCapacitanceRadio = new JRadioButton();
        helpButton = new JButton();
        okButton = new JButton();
        cancelButton = new JButton();

        // Closing the window keeps no result, as Cancel does.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Capacitor Design Space");

        sourceLabel.setText("Capacitors:");

        sourceGroup.add(databaseRadio);
        // The database is the starting source. setSelected fires no listener, so custom keeps its
        // default false until the constructor calls onCustomToggled.
        databaseRadio.setSelected(true);
        databaseRadio.setText("From the database");
        // Each source radio has two listeners: one takes the source into custom and the other
        // re-enables the controls of the chosen part.
        databaseRadio.addActionListener(new PanelControlActionRelay(this));
        databaseRadio.addActionListener(new EnabledStateListener(this));

        sourceGroup.add(customRadio);
        customRadio.setText("Custom");
        // Both source radios end in applySource, which reads only customRadio, so either radio
        // leaves custom right.
        customRadio.addActionListener(new CustomToggleActionRelay(this));
        customRadio.addActionListener(new EnabledStateListener(this));

        databasePanel.setBorder(BorderFactory.createTitledBorder("Database capacitors"));
        // A click on a panel goes to mouseClicked, which makes that panel's radio the selected
        // one; the custom panel registers the same listener.
        databasePanel.addMouseListener(new CapacitorDialogMouseListener(this));

        modeGroup.add(seriesRadio);
        // Whole series is the default mode, so applyMode sets namesGiven true unless the
        // constructor selects single capacitors.
        seriesRadio.setSelected(true);
        seriesRadio.setText("Whole series");
        seriesRadio.addActionListener(new SeriesModeActionRelay(this));

        modeGroup.add(individualRadio);
        individualRadio.setText("Single capacitors");
        individualRadio.addActionListener(new IndividualModeActionRelay(this));

        seriesCombo.setToolTipText("Makes the chosen record the only one");
        // Every action of the combo replaces the whole choice with its one record
        // (onSeriesSelected), including actions fired by a selection made in code.
        seriesCombo.addActionListener(new SeriesSelectionActionRelay(this));

        severalButton.setText("Several...");
        // Several opens a MultiSelectDialog over all series or all capacitors, depending on the
        // mode.
        severalButton.addActionListener(new SeriesMultipleActionRelay(this));

        chosenLabel.setText("Chosen (double-click shows it in the database):");

        chosenList.setVisibleRowCount(4);
        // A double-click on an entry shows that record in the database window.
        chosenList.addMouseListener(new FixedSeriesListMouseListener(this));
        chosenScroll.setViewportView(chosenList);

        showButton.setText("Show in Database");
        // Shows the list's selected record, or the combo's when none is selected in the list.
        showButton.addActionListener(new SeriesListActionRelay(this));

        GroupLayout databasePanelLayout = new GroupLayout(databasePanel);
        databasePanel.setLayout(databasePanelLayout);
        databasePanelLayout.setHorizontalGroup(databasePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(databasePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(databasePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(databasePanelLayout.createSequentialGroup()
                        .addComponent(seriesRadio)
                        .addGap(18, 18, 18)
                        .addComponent(individualRadio))
                    .addComponent(chosenLabel)
                    .addGroup(databasePanelLayout.createSequentialGroup()
                        .addGroup(databasePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(seriesCombo, 0, 260, Short.MAX_VALUE)
                            .addComponent(chosenScroll, GroupLayout.DEFAULT_SIZE, 260, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(databasePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(severalButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(showButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                .addContainerGap())
        );
        databasePanelLayout.setVerticalGroup(databasePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(databasePanelLayout.createSequentialGroup()
                .addGroup(databasePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(seriesRadio)
                    .addComponent(individualRadio))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(databasePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(seriesCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(severalButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(chosenLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(databasePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(chosenScroll, GroupLayout.DEFAULT_SIZE, 80, Short.MAX_VALUE)
                    .addComponent(showButton))
                .addContainerGap())
        );

        customPanel.setBorder(BorderFactory.createTitledBorder("Custom capacitors"));
        customPanel.addMouseListener(new CapacitorDialogMouseListener(this));

        typeLabel.setText("Capacitor type:");

        // Index 0 changes nothing; indexes 1 to 3 take rows 0 to 2 of TYPE_PRESETS, so the order
        // of the items must match the order of the rows.
        capacitorTypeCombo.setModel(new DefaultComboBoxModel<>(new String[] { "User defined", "Film (X2)", "Ceramic (Y2)", "Aluminium electrolytic" }));
        capacitorTypeCombo.setToolTipText("Fills the coefficients with typical values of the type");
        // The handler fills and commits all seven coefficient fields; the constructor relies on
        // this to load the film preset.
        capacitorTypeCombo.addActionListener(new CapacitorTypeComboListener(this));

        // The formula the four K fields feed; C and V are the capacitance and rated voltage of
        // each design.
        volumeLabel.setText("Volume = K1\u00b7C\u00b7V\u00b2 + K2\u00b7C\u00b7V + K3\u00b7V + K4");

        k1Label.setText("K1 [L/(V\u00b2\u00b7F)]:");
        // The name is what refuse messages show, e.g. "K1 is empty."
        k1Field.setName("K1");
        // Enter commits K1 at once; otherwise its text is committed by a preset or by OK.
        k1Field.addActionListener(new K1ActionRelay(this));

        k2Label.setText("K2 [L/(V\u00b7F)]:");
        // K2, K3 and K4 have no Enter handler; their texts reach the numbers when a preset fills
        // them, in the constructor and again on OK.
        k2Field.setName("K2");

        k3Label.setText("K3 [L/V]:");
        k3Field.setName("K3");

        k4Label.setText("K4 [L]:");
        k4Field.setName("K4");

        tanDeltaLabel.setText("tan \u03b4:");
        tanDeltaField.setName("tan \u03b4");
        tanDeltaField.addActionListener(new TanDeltaActionRelay(this));

        // Leakage a and b keep the units of their labels; commit stores them unscaled.
        aLabel.setText("Leakage a [\u00b5A/(\u00b5F\u00b7V)]:");
        aField.setName("Leakage a");
        aField.addActionListener(new AValueActionRelay(this));

        bLabel.setText("Leakage b [\u00b5A]:");
        bField.setName("Leakage b");
        bField.addActionListener(new BValueActionRelay(this));

        voltageGroup.add(fixedVoltageRadio);
        // Fixed rated voltage is the default kind, so voltageFixed starts true.
        fixedVoltageRadio.setSelected(true);
        fixedVoltageRadio.setText("Fixed rated voltage [V]:");
        fixedVoltageRadio.addActionListener(new SingleVoltageToggleListener(this));
        fixedVoltageRadio.addActionListener(new EnabledStateListener(this));

        // Matches the rating the voltage combo preselects.
        ratedVoltageField.setText("400");
        ratedVoltageField.setName("Rated voltage");
        ratedVoltageField.addActionListener(new RatedVoltageActionRelay(this));

        voltageCombo.setModel(new DefaultComboBoxModel<>(new String[] { "250", "275", "305", "400", "630", "1000", "1600" }));
        // Selected before the listener is added, so building the dialog fires no
        // onVoltageComboChanged.
        voltageCombo.setSelectedIndex(3);
        voltageCombo.setToolTipText("Standard ratings");
        // Each action copies the chosen rating into the fixed rated voltage field and commits it,
        // including the selection that applyVoltageChoice makes.
        voltageCombo.addActionListener(new VoltageComboListener(this));

        voltageGroup.add(multipleVoltageRadio);
        multipleVoltageRadio.setText("Multiple of [V]:");
        multipleVoltageRadio.addActionListener(new MultipleVoltageActionRelay(this));
        multipleVoltageRadio.addActionListener(new EnabledStateListener(this));

        // The default step of the rated voltage when a multiple is chosen.
        voltageField.setText("50");
        voltageField.setName("Rated voltage multiple");
        voltageField.addActionListener(new VoltageFieldListener(this));

        voltageGroup.add(inverterVoltageRadio);
        inverterVoltageRadio.setText("Rated for the inverter:");
        inverterVoltageRadio.setToolTipText("Lowest standard rating above 1.08 times the grid's line-to-line peak voltage");
        // Choosing a rating for the inverter still counts as a fixed voltage for voltageFixed; the
        // rating lands in the fixed rated voltage field.
        inverterVoltageRadio.addActionListener(new VoltageChoiceListener(this));
        inverterVoltageRadio.addActionListener(new EnabledStateListener(this));

        inverterTypeCombo.setModel(new DefaultComboBoxModel<>(INVERTER_TYPES));
        // The 400 V grid is preselected before the listener is added, so its rating is applied
        // only when the inverter radio is chosen.
        inverterTypeCombo.setSelectedIndex(1);
        inverterTypeCombo.addActionListener(new InverterTypeComboListener(this));

        capacitanceLabel.setText("Capacitance [\u00b5F]:");

        // In microfarads; commit stores 0.1 as 1e-7 F.
        capacitanceField.setText("0.1");
        capacitanceField.setName("Capacitance");
        capacitanceField.addActionListener(new CapacitanceFieldListener(this));

        capacitanceGroup.add(fixedCapacitanceRadio);
        fixedCapacitanceRadio.setText("Fixed");
        // Both capacitance radios share one handler, which reads only fixedCapacitanceRadio.
        fixedCapacitanceRadio.addActionListener(new CapacitanceChoiceListener(this));

        capacitanceGroup.add(multipleCapacitanceRadio);
        // Multiple is the default capacitance kind, so capacitanceFixed starts false.
        multipleCapacitanceRadio.setSelected(true);
        multipleCapacitanceRadio.setText("Multiple of");
        multipleCapacitanceRadio.addActionListener(new CapacitanceChoiceListener(this));

        GroupLayout customPanelLayout = new GroupLayout(customPanel);
        customPanel.setLayout(customPanelLayout);
        customPanelLayout.setHorizontalGroup(customPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(customPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(customPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(volumeLabel)
                    .addGroup(customPanelLayout.createSequentialGroup()
                        .addGroup(customPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(typeLabel)
                            .addComponent(k1Label)
                            .addComponent(k3Label)
                            .addComponent(tanDeltaLabel)
                            .addComponent(aLabel)
                            .addComponent(fixedVoltageRadio)
                            .addComponent(multipleVoltageRadio)
                            .addComponent(inverterVoltageRadio)
                            .addComponent(capacitanceLabel))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(customPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(capacitorTypeCombo, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(k1Field, GroupLayout.DEFAULT_SIZE, 80, Short.MAX_VALUE)
                            .addComponent(k3Field, GroupLayout.DEFAULT_SIZE, 80, Short.MAX_VALUE)
                            .addComponent(tanDeltaField, GroupLayout.DEFAULT_SIZE, 80, Short.MAX_VALUE)
                            .addComponent(aField, GroupLayout.DEFAULT_SIZE, 80, Short.MAX_VALUE)
                            .addComponent(ratedVoltageField, GroupLayout.DEFAULT_SIZE, 80, Short.MAX_VALUE)
                            .addComponent(voltageField, GroupLayout.DEFAULT_SIZE, 80, Short.MAX_VALUE)
                            .addComponent(inverterTypeCombo, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(capacitanceField, GroupLayout.DEFAULT_SIZE, 80, Short.MAX_VALUE))
                        .addGap(18, 18, 18)
                        .addGroup(customPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(k2Label)
                            .addComponent(k4Label)
                            .addComponent(bLabel)
                            .addComponent(voltageCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(fixedCapacitanceRadio))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(customPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(k2Field, GroupLayout.DEFAULT_SIZE, 80, Short.MAX_VALUE)
                            .addComponent(k4Field, GroupLayout.DEFAULT_SIZE, 80, Short.MAX_VALUE)
                            .addComponent(bField, GroupLayout.DEFAULT_SIZE, 80, Short.MAX_VALUE)
                            .addComponent(multipleCapacitanceRadio))))
                .addContainerGap())
        );
        customPanelLayout.setVerticalGroup(customPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(customPanelLayout.createSequentialGroup()
                .addGroup(customPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(typeLabel)
                    .addComponent(capacitorTypeCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(volumeLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(customPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(k1Label)
                    .addComponent(k1Field, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(k2Label)
                    .addComponent(k2Field, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(customPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(k3Label)
                    .addComponent(k3Field, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(k4Label)
                    .addComponent(k4Field, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(customPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(tanDeltaLabel)
                    .addComponent(tanDeltaField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(customPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(aLabel)
                    .addComponent(aField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(bLabel)
                    .addComponent(bField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(customPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(fixedVoltageRadio)
                    .addComponent(ratedVoltageField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(voltageCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(customPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(multipleVoltageRadio)
                    .addComponent(voltageField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(customPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(inverterVoltageRadio)
                    .addComponent(inverterTypeCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(customPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(capacitanceLabel)
                    .addComponent(capacitanceField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(fixedCapacitanceRadio)
                    .addComponent(multipleCapacitanceRadio))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        helpButton.setText("Help");
        helpButton.setToolTipText("F1");
        helpButton.addActionListener(new CapacitorHelpListener(this));

        okButton.setText("OK");
        // OK keeps the dialog open when a value is refused or no record is chosen.
        okButton.addActionListener(new CapacitorOkListener(this));

        cancelButton.setText("Cancel");
        cancelButton.setToolTipText("Escape");
        // Cancel and Escape both end in cancel.
        cancelButton.addActionListener(new CapacitorCancelListener(this));

        // The keyboard's Cancel and Help: Escape and F1 anywhere in the dialog.
        getRootPane().registerKeyboardAction(new CancelActionRelay(this),
            KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        // WHEN_IN_FOCUSED_WINDOW makes Escape and F1 work whichever control has the focus.
        getRootPane().registerKeyboardAction(new HelpActionRelay(this),
            KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(sourceLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(databaseRadio)
                        .addGap(18, 18, 18)
                        .addComponent(customRadio))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(databasePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(customPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(helpButton, GroupLayout.PREFERRED_SIZE, 91, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(okButton, GroupLayout.PREFERRED_SIZE, 91, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, 91, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(sourceLabel)
                    .addComponent(databaseRadio)
                    .addComponent(customRadio))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(databasePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(customPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(helpButton)
                    .addComponent(okButton)
                    .addComponent(cancelButton))
                .addContainerGap())
        );

        // Sizes the dialog to the layout's preferred sizes; the constructor then places the packed
        // dialog over its parent.
        pack();
    }// </editor-fold>

    /**
     * @return the design space built on OK, or null when cancelled
     */
    public CapacitorDesignSpace getDesignSpace() {
        // Null until OK succeeds; cancel sets it back to null.
        return designSpace;
    }

    /**
     * The custom radio: custom capacitors.
     */
    final void onCustomToggled(ActionEvent evt) {
        applySource();
    }

    /**
     * The database radio: capacitors of the database.
     */
    final void onPanelControlChanged(ActionEvent evt) {
        applySource();
    }

    /**
     * Takes the source the radios show: custom or database capacitors.
     */
    private void applySource() {
        // Reads only customRadio, so the result is the same whichever source radio fired.
        custom = customRadio.isSelected();
    }

    /**
     * A click on the inactive part (custom or database) makes it the active one.
     */
    final void mouseClicked(MouseEvent evt) {
        // Any source other than the custom panel is taken as the database panel.
        JRadioButton radio = evt.getSource() == customPanel ? customRadio : databaseRadio;
        if (!radio.isSelected()) {
            // doClick, unlike setSelected, runs the radio's listeners, so the source is taken and
            // the enabled state is updated as on a real click; an already active part is left
            // alone.
            radio.doClick(0);
        }
    }

    /**
     * Enables the controls that belong to the current choices: the part of the chosen source,
     * and in the custom part the voltage controls of the chosen voltage kind.
     */
    final void updateEnabledState(ActionEvent evt) {
        boolean c = customRadio.isSelected();
        // The database part is enabled only when the source is the database.
        for (JComponent x : new JComponent[]{seriesRadio, individualRadio, seriesCombo, severalButton, chosenLabel,
                chosenList, showButton}) {
            x.setEnabled(!c);
        }
        for (JComponent x : new JComponent[]{typeLabel, capacitorTypeCombo, volumeLabel, k1Label, k1Field, k2Label,
                k2Field, k3Label, k3Field, k4Label, k4Field, tanDeltaLabel, tanDeltaField, aLabel, aField, bLabel,
                bField, fixedVoltageRadio, multipleVoltageRadio, inverterVoltageRadio, capacitanceLabel,
                capacitanceField, fixedCapacitanceRadio, multipleCapacitanceRadio}) {
            x.setEnabled(c);
        }
        // The three voltage inputs follow their radio: with a multiple chosen, only voltageField
        // is editable and the rating combo and inverter combo are off.
        ratedVoltageField.setEnabled(c && fixedVoltageRadio.isSelected());
        voltageCombo.setEnabled(c && fixedVoltageRadio.isSelected());
        voltageField.setEnabled(c && multipleVoltageRadio.isSelected());
        inverterTypeCombo.setEnabled(c && inverterVoltageRadio.isSelected());
    }

    /**
     * The series radio: whole series are the alternatives.
     */
    final void onSeriesModeChanged(ActionEvent evt) {
        applyMode();
    }

    /**
     * The single-capacitors radio: single capacitors are the alternatives.
     */
    final void onIndividualModeChanged(ActionEvent evt) {
        applyMode();
    }

    /**
     * Takes the mode the radios show and fills the combo with its records (series or
     * capacitors) and the list with the records chosen for it.
     */
    private void applyMode() {
        // The mode is read from the series radio alone, so either mode radio leaves it right.
        namesGiven = seriesRadio.isSelected();
        // A new model is built from the records of the mode on every call.
        DefaultComboBoxModel model = new DefaultComboBoxModel((namesGiven ? seriesRecords : capacitorRecords).toArray());
        if (!chosen().isEmpty()) {
            // Set before the model is given to the combo, so no action event fires.
            model.setSelectedItem(chosen().get(0));
        }
        seriesCombo.setModel(model);
        // The list always shows the choice of the current mode.
        chosenList.setListData(chosen().toArray());
    }

    /**
     * @return the records chosen for the current mode
     */
    private List chosen() {
        // Each mode keeps its own choice, so switching back and forth brings back the earlier
        // records.
        return namesGiven ? chosenSeries : chosenCapacitors;
    }

    /**
     * The combo: its record becomes the only one chosen.
     */
    final void onSeriesSelected(ActionEvent evt) {
        // The combo has no item, and so no selection, when the database has no record of the mode.
        if (seriesCombo.getSelectedItem() != null) {
            // The combo replaces the choice rather than adding to it; several records come only
            // from Several.
            chosen().clear();
            chosen().add(seriesCombo.getSelectedItem());
            chosenList.setListData(chosen().toArray());
        }
    }

    /**
     * Several...: chooses several series or capacitors at once in a MultiSelectDialog.
     */
    final void onSeriesMultipleClicked(ActionEvent evt) {
        // The dialog is modal, so setVisible below blocks until the user closes it.
        MultiSelectDialog dialog = new MultiSelectDialog(this, true, namesGiven ? "Capacitor Series" : "Capacitors",
            namesGiven ? seriesRecords : capacitorRecords);
        if (!chosen().isEmpty()) {
            // Opens with the current choice preselected.
            dialog.setSelectedRecords(chosen());
        }
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
        List picked = dialog.getSelectedRecords();
        dialog.dispose();
        // Null when multiple selection was switched off: the choice stays.
        if (picked != null) {
            chosen().clear();
            chosen().addAll(picked);
            // Refreshes the combo and the list for the new choice.
            applyMode();
        }
    }

    /**
     * Show in Database: shows the record selected in the list, or else the combo's, in the
     * database window.
     */
    final void showSeriesList(ActionEvent evt) {
        Object record = chosenList.getSelectedValue();
        showInDatabase(record != null ? record : seriesCombo.getSelectedItem());
    }

    /**
     * A double-click on a chosen record shows it in the database window.
     */
    final void mouseFixedSeriesListClicked(MouseEvent evt) {
        // locationToIndex gives -1 for an empty list, and the nearest entry for a click below the
        // last one.
        int index = chosenList.locationToIndex(evt.getPoint());
        if (evt.getClickCount() == 2 && index >= 0) {
            showInDatabase(chosenList.getModel().getElementAt(index));
        }
    }

    /**
     * Shows a series or capacitor record in the database window.
     */
    private void showInDatabase(Object record) {
        if (record == null) {
            return;
        }
        // namesGiven decides the record kind, as it also decided which records the combo and list
        // hold.
        if (namesGiven) {
            optimizer.selectCapacitorSeries((GeneralDBRecord) record);
        } else {
            optimizer.selectCapacitor((GeneralDBRecord) record);
        }
    }

    /**
     * The capacitor type combo: fills the coefficients with the type's typical values.
     */
    final void capacitorTypeComboBoxActionPerformed(ActionEvent evt) {
        int type = capacitorTypeCombo.getSelectedIndex();
        // User defined, or no selection (-1), keeps the typed coefficients.
        if (type < 1) {
            return;
        }
        JTextField[] fields = {k1Field, k2Field, k3Field, k4Field, tanDeltaField, aField, bField};
        for (int i = 0; i < fields.length; i++) {
            // Row type - 1 of TYPE_PRESETS: e.g. Film (X2), index 1, shows K2 as "10" and K4 as
            // "0.0005".
            fields[i].setText(show(TYPE_PRESETS[type - 1][i]));
            // Committed at once, so the numbers follow the preset even for K2 to K4, which have no
            // Enter handler.
            commit(fields[i]);
        }
    }

    /**
     * The K1 field.
     */
    final void onK1Changed(ActionEvent evt) {
        commit(k1Field);
    }

    /**
     * The tan delta field.
     */
    final void onTanDeltaChanged(ActionEvent evt) {
        commit(tanDeltaField);
    }

    /**
     * The leakage a field.
     */
    final void onAChanged(ActionEvent evt) {
        commit(aField);
    }

    /**
     * The leakage b field.
     */
    final void onBChanged(ActionEvent evt) {
        commit(bField);
    }

    /**
     * The fixed rated voltage field.
     */
    final void onRatedVoltageChanged(ActionEvent evt) {
        commit(ratedVoltageField);
    }

    /**
     * The standard ratings combo: its rating becomes the fixed rated voltage.
     */
    final void onVoltageComboChanged(ActionEvent evt) {
        // The combo items are numeric strings, so commit accepts them.
        ratedVoltageField.setText((String) voltageCombo.getSelectedItem());
        commit(ratedVoltageField);
    }

    /**
     * The rated voltage multiple field.
     */
    final void onVoltageFieldChanged(ActionEvent evt) {
        commit(voltageField);
    }

    /**
     * The fixed rated voltage radio.
     */
    final void onSingleVoltageToggled(ActionEvent evt) {
        applyVoltageChoice();
    }

    /**
     * The voltage multiple radio.
     */
    final void onMultipleVoltageToggled(ActionEvent evt) {
        applyVoltageChoice();
    }

    /**
     * The rated-for-the-inverter radio.
     */
    final void onVoltageChoice(ActionEvent evt) {
        applyVoltageChoice();
    }

    /**
     * The inverter type combo: gives the voltage the rated voltage must reach.
     */
    final void inverterTypeComboBoxActionPerformed(ActionEvent evt) {
        applyVoltageChoice();
    }

    /**
     * Takes the voltage kind the radios show. Rated for the inverter, the fixed rated voltage
     * becomes the lowest standard rating that reaches 1.08 times the grid's line-to-line peak
     * voltage (the margin the run puts on the peak voltage).
     */
    private void applyVoltageChoice() {
        // Both the fixed kind and the inverter kind count as fixed; only the multiple kind is not.
        voltageFixed = !multipleVoltageRadio.isSelected();
        if (inverterVoltageRadio.isSelected()) {
            // E.g. for the 400 V grid: 1.08 × 1.4142 × 400 ≈ 611 V.
            double required = 1.08 * Math.sqrt(2.0) * INVERTER_VOLTAGES[inverterTypeCombo.getSelectedIndex()];
            int i = 0;
            // The loop stops at the first rating that reaches the required voltage, and at the
            // last item when none does. For 611 V it passes 250, 275, 305 and 400 and stops at
            // 630. The items must be in ascending order.
            while (i < voltageCombo.getItemCount() - 1 && Double.parseDouble(voltageCombo.getItemAt(i)) < required) {
                i++;
            }
            // The combo fires for this selection too, and its handler takes the rating.
            voltageCombo.setSelectedIndex(i);
        }
    }

    /**
     * The capacitance radios: fixed capacitance or a multiple.
     */
    final void onCapacitanceChoice(ActionEvent evt) {
        // Read from the fixed radio alone, so either capacitance radio leaves it right.
        capacitanceFixed = fixedCapacitanceRadio.isSelected();
    }

    /**
     * The capacitance field.
     */
    final void onCapacitanceFieldChanged(ActionEvent evt) {
        commit(capacitanceField);
    }

    /**
     * Takes the number of a field into the edited space, in the units CapacitorDesignSpace keeps.
     * An empty text, one that is not a number, or a voltage or capacitance not above zero is
     * refused with a message and not taken.
     *
     * @return false when refused
     */
    private boolean commit(JTextField field) {
        // Trimmed so that spaces around a number are accepted.
        String text = field.getText().trim();
        double value;
        try {
            // Accepts forms such as "1e-3", and also the texts "NaN" and "Infinity", which the
            // checks below refuse.
            value = Double.parseDouble(text);
        } catch (NumberFormatException ex) {
            // NaN marks a text that does not parse, so one check below covers both cases.
            value = Double.NaN;
        }
        // Empty is checked first, though it also gives NaN, so that it gets its own message.
        if (text.isEmpty()) {
            refuse(field.getName() + " is empty.");
            return false;
        } else if (Double.isNaN(value) || Double.isInfinite(value)) {
            refuse(field.getName() + " is not a number: " + text);
            return false;
        } else if (value <= 0.0 && (field == ratedVoltageField || field == voltageField || field == capacitanceField)) {
            refuse(field.getName() + " must be above zero.");
            // A refused value leaves the stored number as it was.
            return false;
        }
        if (field == k1Field) {
            // Litre units to m^3: a K1 of 10 is stored as 0.01.
            volumeK1 = value / 1000.0;
        } else if (field == k2Field) {
            volumeK2 = value / 1000.0;
        } else if (field == k3Field) {
            volumeK3 = value / 1000.0;
        } else if (field == k4Field) {
            volumeK4 = value / 1000.0;
        } else if (field == tanDeltaField) {
            tanDelta = value;
        } else if (field == aField) {
            leakageA = value;
        } else if (field == bField) {
            leakageB = value;
        } else if (field == ratedVoltageField) {
            fixedVoltage = value;
        } else if (field == voltageField) {
            voltageMultiple = value;
        } else {
            // Microfarads to farads: 0.1 becomes 1e-7.
            capacitance = value * 1e-6;
        }
        return true;
    }

    /**
     * Shows why a value was refused.
     */
    void refuse(String message) {
        // The message is modal over the dialog and blocks until it is dismissed.
        JOptionPane.showMessageDialog(this, message, "Invalid value", JOptionPane.ERROR_MESSAGE);
    }

    /**
     * A number as a field shows it: ten significant digits, no exponent.
     */
    private static String show(double value) {
        // new BigDecimal(double) holds the exact binary value; rounding to ten significant digits
        // hides the float noise, so 0.1 shows as "0.1". Stripping zeros and toPlainString turn
        // 850.0 into "850" rather than "8.5E+2".
        return new BigDecimal(value, new MathContext(10)).stripTrailingZeros().toPlainString();
    }

    /**
     * OK: takes the custom fields once more, builds the design space (with the database for
     * database capacitors) and closes. A refused value, or no record chosen, keeps it open.
     */
    final void onOkClicked(ActionEvent evt) {
        // custom is what the last applySource read from the radios.
        if (custom) {
            for (JTextField f : new JTextField[]{k1Field, k2Field, k3Field, k4Field, tanDeltaField, aField, bField,
                    capacitanceField, voltageFixed ? ratedVoltageField : voltageField}) {
                // The first refused field stops OK; its message is shown and the dialog stays
                // open.
                if (!commit(f)) {
                    return;
                }
            }
            // The voltage argument is the fixed rating or the step, by voltageFixed; the
            // capacitance is fixed or a step, by capacitanceFixed.
            designSpace = new CapacitorDesignSpace(voltageFixed, voltageFixed ? fixedVoltage : voltageMultiple,
                capacitanceFixed, capacitance, tanDelta, volumeK1, volumeK2, volumeK3, volumeK4, leakageA, leakageB);
        } else {
            if (chosen().isEmpty()) {
                refuse(namesGiven ? "No capacitor series is chosen." : "No capacitor is chosen.");
                return;
            }
            // A copy of the choice, so later edits of the dialog's lists do not reach the built
            // space.
            designSpace = new CapacitorDesignSpace(namesGiven, new ArrayList(chosen()));
            // Database spaces get the database from the optimizer as well.
            designSpace.setDb(optimizer.getDatabase());
        }
        // Disposing ends the modal wait of the caller.
        dispose();
    }

    /**
     * The Cancel button.
     */
    final void onCancelButton(ActionEvent evt) {
        cancel();
    }

    /**
     * Escape.
     */
    final void onCancelClicked(ActionEvent evt) {
        cancel();
    }

    /**
     * Closes without a result.
     */
    private void cancel() {
        // Clears any earlier result, so a cancelled dialog always yields null.
        designSpace = null;
        dispose();
    }

    /**
     * The Help button.
     */
    final void showHelpDialog(ActionEvent evt) {
        openHelp();
    }

    /**
     * F1.
     */
    final void onHelpClicked(ActionEvent evt) {
        openHelp();
    }

    /**
     * Opens the capacitor design-space help.
     */
    private void openHelp() {
        // The owner is the Frame given to the constructor, so the cast holds.
        HelpDialog help = new HelpDialog((Frame) getOwner(), true);
        help.setLocationRelativeTo(this);
        // The help is modal and blocks until it is closed.
        help.setVisible(true);
    }

    // Variables declaration - do not modify
    JLabel aLabel;
    /**
     * The controls and the handlers above have package access, so other classes of valmetix.ui can
     * reach them.
     */
    JTextField aField;
    JLabel bLabel;
    JTextField bField;
    JButton cancelButton;
    ButtonGroup capacitanceGroup;
    JLabel capacitanceLabel;
    JTextField capacitanceField;
    /**
     * Its selected index minus one is the row of TYPE_PRESETS.
     */
    JComboBox<String> capacitorTypeCombo;
    JLabel chosenLabel;
    /**
     * Shows the records of chosen() for the current mode.
     */
    JList chosenList;
    JScrollPane chosenScroll;
    JRadioButton customRadio;
    JPanel customPanel;
    JPanel databasePanel;
    JRadioButton databaseRadio;
    JRadioButton fixedCapacitanceRadio;
    JRadioButton fixedVoltageRadio;
    JButton helpButton;
    JRadioButton individualRadio;
    /**
     * Its selected index indexes INVERTER_VOLTAGES, in the order of INVERTER_TYPES.
     */
    JComboBox<String> inverterTypeCombo;
    JRadioButton inverterVoltageRadio;
    JLabel k1Label;
    JTextField k1Field;
    JLabel k2Label;
    JTextField k2Field;
    JLabel k3Label;
    JTextField k3Field;
    JLabel k4Label;
    JTextField k4Field;
    ButtonGroup modeGroup;
    JRadioButton multipleCapacitanceRadio;
    JRadioButton multipleVoltageRadio;
    JButton okButton;
    /**
     * Filled by typing, by the voltage combo, or by an inverter rating.
     */
    JTextField ratedVoltageField;
    /**
     * Holds capacitor series in series mode and single capacitors otherwise.
     */
    JComboBox seriesCombo;
    JRadioButton seriesRadio;
    JButton severalButton;
    JButton showButton;
    ButtonGroup sourceGroup;
    JLabel sourceLabel;
    JLabel tanDeltaLabel;
    JTextField tanDeltaField;
    JLabel typeLabel;
    /**
     * applyVoltageChoice parses its items as numbers and relies on their ascending order.
     */
    JComboBox<String> voltageCombo;
    JTextField voltageField;
    ButtonGroup voltageGroup;
    JLabel volumeLabel;
    // End of variables declaration
}
