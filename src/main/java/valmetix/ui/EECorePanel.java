package valmetix.ui;

import gecko.geckodb.DBRecord;
import gecko.geckodb.GeckoDB;
import gecko.geckodb.GeneralDBRecord;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableModel;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import valmetix.CapacitorDesignSpace;
import valmetix.EmiFilterOptimizer;
import valmetix.InductorDesign;
import valmetix.ParameterOptimizer;
import valmetix.SweepParameter;
import valmetix.VariableSet;

/**
 * The parameters panel: the design space of every stage. For each of the up to four stages it
 * holds the DM and the CM inductor design, capacitor design space and inductance sweep range, and
 * whether the stage's DM capacitors lie in the CM path; for each side it holds the split of the
 * attenuation target between the stages. A run builds its ParameterOptimizer and VariableSet from
 * them (createParameterOptimizer, getSplits, createVariableSet), and the project file keeps them
 * (writeXml, readXml).
 */
public class EECorePanel extends javax.swing.JPanel {

    /** The most stages a filter has (the model files go up to four). */
    static final int MAX_STAGES = 4;
    /** The stages the panel shows after a reset. */
    private static final int DEFAULT_STAGES = 2;
    /** Index of the DM side, also the DM page of the side tabs. */
    private static final int DM = 0;
    /** Index of the CM side, also the CM page of the side tabs. */
    private static final int CM = 1;
    /** The side names, as the tabs and the project file write them. */
    private static final String[] SIDES = {"DM", "CM"};
    /** The stage slot that holds the copied stage (after the last stage). */
    private static final int CLIPBOARD = MAX_STAGES;
    /** The inductance sweep of a new stage, DM and CM [H]. */
    private static final SweepParameter[] DEFAULT_RANGES = {
        new SweepParameter("DM inductance", 100e-6, 300e-6, 100e-6, false),
        new SweepParameter("CM inductance", 1e-3, 5e-3, 2e-3, false)};

    /** The parent of the design dialogs. */
    private Frame owner;
    /** The optimizer, handed to the design dialogs. */
    private EmiFilterOptimizer optimizer;
    /** The component database. */
    private GeckoDB db;
    /** The inductor designs by side and stage slot (the last slot is the clipboard). */
    private final InductorDesign[][] inductors = new InductorDesign[2][MAX_STAGES + 1];
    /** The capacitor design spaces by side and stage slot. */
    private final CapacitorDesignSpace[][] capacitors = new CapacitorDesignSpace[2][MAX_STAGES + 1];
    /** The inductance sweep ranges by side and stage slot [H]. */
    private final SweepParameter[][] ranges = new SweepParameter[2][MAX_STAGES + 1];
    /** By stage slot: the three DM capacitors lie in the CM path, in series with the CM capacitor. */
    private final boolean[] dmCapsInCmPath = new boolean[MAX_STAGES + 1];
    /** By side: the first stage's share of the attenuation target is fixed. */
    private final boolean[] splitBounded = new boolean[2];
    /** By side: the first stage's share when it is fixed. */
    private final double[] splitFirst = new double[2];
    /** By side: the step of the shares. */
    private final double[] splitStep = new double[2];
    /** The stages the panel shows. */
    int stageCount;
    /** The stage shown, from 1. */
    private int stage = 1;
    /** The side shown, DM or CM. */
    private int side = DM;
    /** True once a stage has been copied. */
    private boolean hasClipboard;
    /** True while the controls are being set from the model (their events are then ignored). */
    private boolean updating = true;

    /**
     * Creates the panel; setOptimizer fills it.
     */
    public EECorePanel() {
        initComponents();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        stageLabel = new javax.swing.JLabel();
        stageSpinner = new javax.swing.JSpinner();
        stageCountLabel = new javax.swing.JLabel();
        addButton = new javax.swing.JButton();
        removeButton = new javax.swing.JButton();
        copyButton = new javax.swing.JButton();
        pasteButton = new javax.swing.JButton();
        resetButton = new javax.swing.JButton();
        overviewCheck = new javax.swing.JCheckBox();
        mainTabs = new javax.swing.JTabbedPane();
        stagePanel = new javax.swing.JPanel();
        sideTabs = new javax.swing.JTabbedPane();
        dmPage = new javax.swing.JPanel();
        dmLabel = new javax.swing.JLabel();
        cmPage = new javax.swing.JPanel();
        cmLabel = new javax.swing.JLabel();
        viewTabs = new javax.swing.JTabbedPane();
        designPanel = new javax.swing.JPanel();
        spaceScroll = new javax.swing.JScrollPane();
        spaceList = new javax.swing.JList<>();
        editButton = new javax.swing.JButton();
        deleteButton = new javax.swing.JButton();
        updateButton = new javax.swing.JButton();
        dmCapsInCmPathCheck = new javax.swing.JCheckBox();
        projectLabel = new javax.swing.JLabel();
        projectField = new javax.swing.JTextField();
        browseButton = new javax.swing.JButton();
        importButton = new javax.swing.JButton();
        compWirePanel = new javax.swing.JPanel();
        coreLabel = new javax.swing.JLabel();
        coreCombo = new javax.swing.JComboBox<>();
        filterLabel = new javax.swing.JLabel();
        filterField = new javax.swing.JTextField();
        filterButton = new javax.swing.JButton();
        wireLabel = new javax.swing.JLabel();
        wireCombo = new javax.swing.JComboBox<>();
        applyAllButton = new javax.swing.JButton();
        sweepPanel = new javax.swing.JPanel();
        inductanceLabel = new javax.swing.JLabel();
        minLabel = new javax.swing.JLabel();
        minSpinner = new javax.swing.JSpinner();
        maxLabel = new javax.swing.JLabel();
        maxSpinner = new javax.swing.JSpinner();
        stepLabel = new javax.swing.JLabel();
        stepSpinner = new javax.swing.JSpinner();
        sweepCheck = new javax.swing.JCheckBox();
        splitLabel = new javax.swing.JLabel();
        boundedCheck = new javax.swing.JCheckBox();
        firstSpinner = new javax.swing.JSpinner();
        splitStepLabel = new javax.swing.JLabel();
        splitStepSpinner = new javax.swing.JSpinner();
        splitsLabel = new javax.swing.JLabel();
        splitsScroll = new javax.swing.JScrollPane();
        splitsArea = new javax.swing.JTextArea();
        overviewPanel = new javax.swing.JPanel();
        overviewScroll = new javax.swing.JScrollPane();
        overviewTable = new javax.swing.JTable();
        refreshButton = new javax.swing.JButton();

        stageLabel.setText("Stage:");

        stageSpinner.setModel(new javax.swing.SpinnerNumberModel(1, 1, MAX_STAGES, 1));
        stageSpinner.setToolTipText("The stage shown");
        stageSpinner.addChangeListener(new StageChangeListener(this));

        stageCountLabel.setText("of 2 stages");

        addButton.setText("Add stage");
        addButton.setToolTipText("Adds a stage with a copy of the last stage's design spaces");
        addButton.addActionListener(new AddListener(this));

        removeButton.setText("Remove stage");
        removeButton.setToolTipText("Drops the last stage's design spaces");
        removeButton.addActionListener(new RemoveListener(this));

        copyButton.setText("Copy");
        copyButton.setToolTipText("Copies the design spaces of the stage shown");
        copyButton.addActionListener(new CopyListener(this));

        pasteButton.setText("Paste");
        pasteButton.setToolTipText("Replaces the design spaces of the stage shown by the copied ones");
        pasteButton.addActionListener(new PasteListener(this));

        resetButton.setText("Reset panel");
        resetButton.setToolTipText("Restores the default design spaces of every stage");
        resetButton.addActionListener(new ResetPanelListener(this));

        overviewCheck.setText("Overview");
        overviewCheck.setToolTipText("Shows all stages in one table");
        overviewCheck.addActionListener(new OverviewCheckListener(this));

        mainTabs.addChangeListener(new OverviewTabChangeListener(this));

        sideTabs.addChangeListener(new PageChangeListener(this));

        dmPage.setLayout(new java.awt.BorderLayout());

        dmLabel.setText(" DM filter of the stage: the DM inductors (one per phase) and the DM capacitors");
        dmPage.add(dmLabel, java.awt.BorderLayout.CENTER);

        sideTabs.addTab("Differential mode (DM)", dmPage);

        cmPage.setLayout(new java.awt.BorderLayout());

        cmLabel.setText(" CM filter of the stage: the three-phase CM choke and the CM capacitors");
        cmPage.add(cmLabel, java.awt.BorderLayout.CENTER);

        sideTabs.addTab("Common mode (CM)", cmPage);

        viewTabs.addChangeListener(new SweepTabChangeListener(this));

        spaceList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        spaceList.setVisibleRowCount(3);
        spaceScroll.setViewportView(spaceList);

        editButton.setText("Edit...");
        editButton.setToolTipText("Edits the design space selected in the list");
        editButton.addActionListener(new EditListener(this));

        deleteButton.setText("Delete");
        deleteButton.setToolTipText("Replaces the design space selected in the list by the default one");
        deleteButton.addActionListener(new DeleteListener(this));

        updateButton.setText("Update");
        updateButton.setToolTipText("Shows the design spaces again");
        updateButton.addActionListener(new UpdateListener(this));

        dmCapsInCmPathCheck.setText("DM capacitors of this stage in the CM path");
        dmCapsInCmPathCheck.setToolTipText("The three DM capacitors (3 CDM) lie in series with the CM capacitor");
        dmCapsInCmPathCheck.addActionListener(new ToggleListener(this));

        projectLabel.setText("Project file:");

        browseButton.setText("Browse...");
        browseButton.setToolTipText("Chooses a saved project and takes its design spaces");
        browseButton.addActionListener(new BrowseListener(this));

        importButton.setText("Import");
        importButton.setToolTipText("Takes the design spaces of every stage from the project file");
        importButton.addActionListener(new ImportListener(this));

        javax.swing.GroupLayout designPanelLayout = new javax.swing.GroupLayout(designPanel);
        designPanel.setLayout(designPanelLayout);
        designPanelLayout.setHorizontalGroup(
            designPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(designPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(designPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(spaceScroll, javax.swing.GroupLayout.DEFAULT_SIZE, 480, Short.MAX_VALUE)
                    .addGroup(designPanelLayout.createSequentialGroup()
                        .addComponent(editButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deleteButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(updateButton))
                    .addComponent(dmCapsInCmPathCheck)
                    .addGroup(designPanelLayout.createSequentialGroup()
                        .addComponent(projectLabel)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(projectField)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(browseButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(importButton)))
                .addContainerGap())
        );
        designPanelLayout.setVerticalGroup(
            designPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(designPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(spaceScroll, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(designPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(editButton)
                    .addComponent(deleteButton)
                    .addComponent(updateButton))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(dmCapsInCmPathCheck)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(designPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(projectLabel)
                    .addComponent(projectField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(browseButton)
                    .addComponent(importButton))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        viewTabs.addTab("Design space", designPanel);

        coreLabel.setText("Core material:");

        coreCombo.addActionListener(new CoreComboListener(this));

        filterLabel.setText("Filter:");

        filterField.setToolTipText("Shows only the core materials whose name or type holds this text");
        filterField.addActionListener(new FilterListener(this));

        filterButton.setText("Filter");
        filterButton.addActionListener(new FilterListener(this));

        wireLabel.setText("Wire:");

        wireCombo.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Solid wire", "Litz wire", "Custom wire" }));
        wireCombo.addActionListener(new WireComboListener(this));

        applyAllButton.setText("Apply to all stages");
        applyAllButton.setToolTipText("Gives every stage's inductor of this side the core material and wire shown");
        applyAllButton.addActionListener(new CompWireTabListener(this));

        javax.swing.GroupLayout compWirePanelLayout = new javax.swing.GroupLayout(compWirePanel);
        compWirePanel.setLayout(compWirePanelLayout);
        compWirePanelLayout.setHorizontalGroup(
            compWirePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(compWirePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(compWirePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(coreLabel)
                    .addComponent(wireLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(compWirePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(compWirePanelLayout.createSequentialGroup()
                        .addComponent(coreCombo, javax.swing.GroupLayout.PREFERRED_SIZE, 160, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(filterLabel)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(filterField, javax.swing.GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(filterButton))
                    .addComponent(wireCombo, javax.swing.GroupLayout.PREFERRED_SIZE, 160, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(applyAllButton))
                .addContainerGap())
        );
        compWirePanelLayout.setVerticalGroup(
            compWirePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(compWirePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(compWirePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(coreLabel)
                    .addComponent(coreCombo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(filterLabel)
                    .addComponent(filterField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(filterButton))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(compWirePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(wireLabel)
                    .addComponent(wireCombo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(applyAllButton)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        viewTabs.addTab("Core & wire", compWirePanel);

        inductanceLabel.setText("Inductance [\u00b5H]:");

        minLabel.setText("Min");

        // The inductances are shown in uH; a value the range cannot take is refused on change.
        minSpinner.setModel(new javax.swing.SpinnerNumberModel(100.0d, 0.0d, 1.0E6d, 10.0d));
        minSpinner.setEditor(new javax.swing.JSpinner.NumberEditor(minSpinner, "0.###"));
        minSpinner.addChangeListener(new ParameterChangeListener(this));

        maxLabel.setText("Max");

        maxSpinner.setModel(new javax.swing.SpinnerNumberModel(1000.0d, 0.0d, 1.0E6d, 10.0d));
        maxSpinner.setEditor(new javax.swing.JSpinner.NumberEditor(maxSpinner, "0.###"));
        maxSpinner.addChangeListener(new ParameterChangeListener(this));

        stepLabel.setText("Step");

        stepSpinner.setModel(new javax.swing.SpinnerNumberModel(100.0d, 0.0d, 1.0E6d, 10.0d));
        stepSpinner.setEditor(new javax.swing.JSpinner.NumberEditor(stepSpinner, "0.###"));
        stepSpinner.addChangeListener(new ParameterChangeListener(this));

        sweepCheck.setText("Sweep");
        sweepCheck.setToolTipText("Sweeps the inductance from min to max; otherwise it is fixed at min");
        sweepCheck.addActionListener(new SweepCheckListener(this));

        splitLabel.setText("Split of the attenuation target between the stages:");

        boundedCheck.setText("First stage's share:");
        boundedCheck.addChangeListener(new SplitChangeListener(this));

        firstSpinner.setModel(new javax.swing.SpinnerNumberModel(0.5d, 0.05d, 0.95d, 0.05d));
        firstSpinner.addChangeListener(new SplitChangeListener(this));

        splitStepLabel.setText("Step of the shares:");

        splitStepSpinner.setModel(new javax.swing.SpinnerNumberModel(0.1d, 0.01d, 0.5d, 0.01d));
        splitStepSpinner.addChangeListener(new SplitChangeListener(this));

        splitsLabel.setText("Splits:");

        splitsArea.setEditable(false);
        splitsArea.setColumns(20);
        splitsArea.setRows(4);
        splitsScroll.setViewportView(splitsArea);

        javax.swing.GroupLayout sweepPanelLayout = new javax.swing.GroupLayout(sweepPanel);
        sweepPanel.setLayout(sweepPanelLayout);
        sweepPanelLayout.setHorizontalGroup(
            sweepPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(sweepPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(sweepPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(inductanceLabel)
                    .addGroup(sweepPanelLayout.createSequentialGroup()
                        .addComponent(minLabel)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(minSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, 90, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(maxLabel)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(maxSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, 90, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(stepLabel)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(stepSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, 90, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(sweepCheck))
                    .addComponent(splitLabel)
                    .addGroup(sweepPanelLayout.createSequentialGroup()
                        .addComponent(boundedCheck)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(firstSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, 70, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(splitStepLabel)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(splitStepSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, 70, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(splitsLabel)
                    .addComponent(splitsScroll, javax.swing.GroupLayout.DEFAULT_SIZE, 480, Short.MAX_VALUE))
                .addContainerGap())
        );
        sweepPanelLayout.setVerticalGroup(
            sweepPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(sweepPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(inductanceLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(sweepPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(minLabel)
                    .addComponent(minSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(maxLabel)
                    .addComponent(maxSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(stepLabel)
                    .addComponent(stepSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(sweepCheck))
                .addGap(18, 18, 18)
                .addComponent(splitLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(sweepPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(boundedCheck)
                    .addComponent(firstSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(splitStepLabel)
                    .addComponent(splitStepSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(splitsLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(splitsScroll, javax.swing.GroupLayout.DEFAULT_SIZE, 80, Short.MAX_VALUE)
                .addContainerGap())
        );

        viewTabs.addTab("Sweep", sweepPanel);

        javax.swing.GroupLayout stagePanelLayout = new javax.swing.GroupLayout(stagePanel);
        stagePanel.setLayout(stagePanelLayout);
        stagePanelLayout.setHorizontalGroup(
            stagePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(sideTabs)
            .addComponent(viewTabs)
        );
        stagePanelLayout.setVerticalGroup(
            stagePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(stagePanelLayout.createSequentialGroup()
                .addComponent(sideTabs, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(viewTabs))
        );

        mainTabs.addTab("Stage", stagePanel);

        overviewTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Stage", "DM inductance", "DM inductor", "DM capacitors", "CM inductance", "CM inductor", "CM capacitors", "DM C in CM path"
            }
        ));
        // The overview only shows the design spaces; they are edited on the stage tab.
        overviewTable.setDefaultEditor(Object.class, null);
        overviewScroll.setViewportView(overviewTable);

        refreshButton.setText("Refresh");
        refreshButton.addActionListener(new RefreshListener(this));

        javax.swing.GroupLayout overviewPanelLayout = new javax.swing.GroupLayout(overviewPanel);
        overviewPanel.setLayout(overviewPanelLayout);
        overviewPanelLayout.setHorizontalGroup(
            overviewPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(overviewPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(overviewPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(overviewScroll, javax.swing.GroupLayout.DEFAULT_SIZE, 480, Short.MAX_VALUE)
                    .addComponent(refreshButton))
                .addContainerGap())
        );
        overviewPanelLayout.setVerticalGroup(
            overviewPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(overviewPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(overviewScroll, javax.swing.GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(refreshButton)
                .addContainerGap())
        );

        mainTabs.addTab("Overview", overviewPanel);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(stageLabel)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(stageSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(stageCountLabel)
                        .addGap(18, 18, 18)
                        .addComponent(addButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(removeButton)
                        .addGap(18, 18, 18)
                        .addComponent(copyButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(pasteButton)
                        .addGap(18, 18, 18)
                        .addComponent(resetButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(overviewCheck))
                    .addComponent(mainTabs))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(stageLabel)
                    .addComponent(stageSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(stageCountLabel)
                    .addComponent(addButton)
                    .addComponent(removeButton)
                    .addComponent(copyButton)
                    .addComponent(pasteButton)
                    .addComponent(resetButton)
                    .addComponent(overviewCheck))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(mainTabs)
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    // <editor-fold defaultstate="collapsed" desc=" Run and project file ">
    /**
     * Joins the panel to the main window and gives every stage the default design spaces.
     *
     * @param owner the parent of the panel's dialogs
     * @param optimizer the optimizer (its database feeds the design spaces and dialogs)
     */
    void setOptimizer(Frame owner, EmiFilterOptimizer optimizer) {
        this.owner = owner;
        this.optimizer = optimizer;
        this.db = optimizer.getDatabase();
        resetPanel();
    }

    /**
     * Builds the parameter optimizer of a stage count from the panel's inductance sweeps and
     * per-stage flags and the given budgets and sharing choices. The lists hold 1 entry when the
     * side is shared, 2 when its tail is shared, else one per stage; the flags follow the CM
     * layout.
     *
     * @return the parameter optimizer
     */
    ParameterOptimizer createParameterOptimizer(int stages, double dmBudget, boolean hasDmOffset,
            double dmOffset, double cmBudget, boolean hasCmOffset, double cmOffset,
            boolean dmShared, boolean dmTailShared, boolean cmShared, boolean cmTailShared) {
        List<SweepParameter> dm = new ArrayList<SweepParameter>();
        List<SweepParameter> cm = new ArrayList<SweepParameter>();
        List<Boolean> flags = new ArrayList<Boolean>();
        for (int i = 0; i < entries(stages, dmShared, dmTailShared); i++) {
            dm.add(ranges[DM][i]);
        }
        for (int i = 0; i < entries(stages, cmShared, cmTailShared); i++) {
            cm.add(ranges[CM][i]);
            flags.add(dmCapsInCmPath[i]);
        }
        return new ParameterOptimizer(stages, dmBudget, hasDmOffset, dmOffset, dm, cmBudget, hasCmOffset,
                cmOffset, cm, flags, dmShared, cmShared, dmTailShared, cmTailShared);
    }

    /**
     * @param stages the stage count
     * @param shared one design for all stages
     * @param tailShared stage 1 apart from the rest
     * @return the number of per-stage entries the sharing needs
     */
    private static int entries(int stages, boolean shared, boolean tailShared) {
        return shared ? 1 : (tailShared ? Math.min(2, stages) : stages);
    }

    /**
     * @param stages the stage count
     * @param dm true for the DM target, false for the CM target
     * @return the splits of the attenuation target between the stages, from the side's split
     * settings
     */
    @SuppressWarnings("unchecked")
    List<double[]> getSplits(int stages, boolean dm) {
        int s = dm ? DM : CM;
        return VariableSet.generateBoundedSplits(splitBounded[s], splitFirst[s], splitStep[s], stages);
    }

    /**
     * Builds the design space of a stage count: first = DM, second = CM, every slot filled with
     * the stage's designs (the inductor designs copied, so that each run has its own generator).
     *
     * @return the variable set
     */
    VariableSet createVariableSet(int stages, boolean dmShared, boolean dmTailShared,
            boolean cmShared, boolean cmTailShared) {
        VariableSet vs = new VariableSet(stages, stages);
        vs.setFirstSelected(dmShared);
        vs.setFirstAlternate(!dmShared && dmTailShared);
        vs.setSecondSelected(cmShared);
        vs.setSecondAlternate(!cmShared && cmTailShared);
        for (int i = 1; i <= stages; i++) {
            vs.setFirstPoint(i, inductors[DM][i - 1].copy());
            vs.setSecondPoint(i, inductors[CM][i - 1].copy());
            vs.setFirstConstraint(i, capacitors[DM][i - 1]);
            vs.setSecondConstraint(i, capacitors[CM][i - 1]);
        }
        return vs;
    }

    /**
     * @return the capacitor design space of the stage and side shown
     */
    CapacitorDesignSpace getSelectedCapacitorSpace() {
        return capacitors[side][stage - 1];
    }

    /**
     * @return the inductor design of the stage and side shown
     */
    InductorDesign getSelectedInductorDesign() {
        return inductors[side][stage - 1];
    }

    /**
     * Opens the inductor design dialog for the DM or CM inductor of the stage shown and keeps its
     * design unless it is cancelled.
     *
     * @param dm true for the DM inductor, false for the CM choke
     */
    void editInductor(boolean dm) {
        int s = dm ? DM : CM;
        InductorDesignDialog dialog = new InductorDesignDialog(owner, true, optimizer, inductors[s][stage - 1].copy());
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
        if (dialog.getDesign() != null) {
            inductors[s][stage - 1] = dialog.getDesign();
        }
        dialog.dispose();
        refresh();
    }

    /**
     * Opens the capacitor design dialog for the stage and side shown and keeps its design space
     * unless it is cancelled.
     */
    private void editCapacitors() {
        CapacitorDesignDialog dialog = new CapacitorDesignDialog(owner, true, optimizer, capacitors[side][stage - 1]);
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
        CapacitorDesignSpace space = dialog.getDesignSpace();
        if (space != null) {
            // series spaces pick their parts from the database
            space.setDb(db);
            capacitors[side][stage - 1] = space;
        }
        dialog.dispose();
        refresh();
    }

    /**
     * Writes every design space below the parent element: the stage count, the split settings
     * of each side, then for each stage its flag, sweep ranges, inductor designs and capacitor
     * design spaces, each in its own element.
     *
     * @param doc the document
     * @param parent the parent element
     */
    void writeXml(Document doc, Element parent) {
        Element e = doc.createElement("Stages");
        e.setAttribute("count", Integer.toString(stageCount));
        parent.appendChild(e);
        for (int s = DM; s <= CM; s++) {
            e = doc.createElement(SIDES[s] + "Split");
            e.setAttribute("bounded", Boolean.toString(splitBounded[s]));
            e.setAttribute("first", Double.toString(splitFirst[s]));
            e.setAttribute("step", Double.toString(splitStep[s]));
            parent.appendChild(e);
        }
        for (int i = 0; i < MAX_STAGES; i++) {
            Element st = doc.createElement("Stage");
            st.setAttribute("number", Integer.toString(i + 1));
            st.setAttribute("dmCapacitorsInCmPath", Boolean.toString(dmCapsInCmPath[i]));
            parent.appendChild(st);
            for (int s = DM; s <= CM; s++) {
                e = doc.createElement(SIDES[s] + "Inductance");
                st.appendChild(e);
                ranges[s][i].appendXml(doc, e);
                e = doc.createElement(SIDES[s] + "Inductor");
                st.appendChild(e);
                inductors[s][i].appendXml(doc, e);
                e = doc.createElement(SIDES[s] + "Capacitors");
                st.appendChild(e);
                capacitors[s][i].writeXml(doc, e);
            }
        }
    }

    /**
     * Reads what writeXml wrote; nothing changes when it fails.
     *
     * @param parent the parent element
     * @throws IOException when a value is missing or invalid
     */
    void readXml(Element parent) throws IOException {
        InductorDesign[][] ind = new InductorDesign[2][MAX_STAGES];
        CapacitorDesignSpace[][] cap = new CapacitorDesignSpace[2][MAX_STAGES];
        SweepParameter[][] rng = new SweepParameter[2][MAX_STAGES];
        boolean[] flags = new boolean[MAX_STAGES];
        boolean[] bounded = new boolean[2];
        double[] share = new double[2];
        double[] step = new double[2];
        int count;
        try {
            count = Integer.parseInt(first(parent, "Stages").getAttribute("count"));
            for (int s = DM; s <= CM; s++) {
                Element e = first(parent, SIDES[s] + "Split");
                bounded[s] = Boolean.parseBoolean(e.getAttribute("bounded"));
                share[s] = Double.parseDouble(e.getAttribute("first"));
                step[s] = Double.parseDouble(e.getAttribute("step"));
            }
        } catch (NumberFormatException ex) {
            throw new IOException("Invalid design space value in saved settings file:\n" + ex.getMessage());
        }
        NodeList l = parent.getElementsByTagName("Stage");
        if (count < 1 || count > MAX_STAGES || l.getLength() < MAX_STAGES) {
            throw new IOException("Cannot find the design spaces of every stage in saved settings file!");
        }
        for (int i = 0; i < MAX_STAGES; i++) {
            Element st = (Element) l.item(i);
            flags[i] = Boolean.parseBoolean(st.getAttribute("dmCapacitorsInCmPath"));
            for (int s = DM; s <= CM; s++) {
                rng[s][i] = SweepParameter.fromXml(first(st, SIDES[s] + "Inductance"));
                ind[s][i] = InductorDesign.fromXml(first(st, SIDES[s] + "Inductor"), db, s == CM);
                cap[s][i] = CapacitorDesignSpace.readXml(first(st, SIDES[s] + "Capacitors"), db);
            }
        }
        for (int s = DM; s <= CM; s++) {
            System.arraycopy(ind[s], 0, inductors[s], 0, MAX_STAGES);
            System.arraycopy(cap[s], 0, capacitors[s], 0, MAX_STAGES);
            System.arraycopy(rng[s], 0, ranges[s], 0, MAX_STAGES);
        }
        System.arraycopy(flags, 0, dmCapsInCmPath, 0, MAX_STAGES);
        System.arraycopy(bounded, 0, splitBounded, 0, 2);
        System.arraycopy(share, 0, splitFirst, 0, 2);
        System.arraycopy(step, 0, splitStep, 0, 2);
        stageCount = count;
        stage = 1;
        refresh();
    }

    /**
     * @param parent an element
     * @param name a tag name
     * @return the first element of that name below the parent
     * @throws IOException when there is none
     */
    private static Element first(Element parent, String name) throws IOException {
        NodeList l = parent.getElementsByTagName(name);
        if (l.getLength() < 1) {
            throw new IOException("Cannot find " + name + " in saved settings file!");
        }
        return (Element) l.item(0);
    }

    /**
     * Takes the design spaces of every stage from a saved project file: its first DesignSpace
     * element.
     *
     * @param file the project file
     */
    private void importProject(File file) {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
            NodeList l = doc.getElementsByTagName("DesignSpace");
            if (l.getLength() < 1) {
                throw new IOException("The file holds no design space.");
            }
            readXml((Element) l.item(0));
        } catch (IOException | ParserConfigurationException | SAXException ex) {
            refuse("Cannot import the design spaces of " + file + ":\n" + ex.getMessage());
        }
    }

    /**
     * Restores the defaults of the panel: every stage's design spaces, the split settings, two
     * stages shown, stage 1 DM.
     */
    void resetPanel() {
        for (int i = 0; i < MAX_STAGES; i++) {
            setDefaults(i);
        }
        for (int s = DM; s <= CM; s++) {
            splitBounded[s] = false;
            splitFirst[s] = 0.5;
            splitStep[s] = 0.1;
        }
        stageCount = DEFAULT_STAGES;
        stage = 1;
        side = DM;
        filterField.setText("");
        refresh();
    }

    /**
     * Gives a stage slot the default design spaces: database-wide inductor designs, all capacitor
     * series of the database, the default sweeps, DM capacitors out of the CM path.
     *
     * @param i the stage slot
     */
    private void setDefaults(int i) {
        for (int s = DM; s <= CM; s++) {
            inductors[s][i] = new InductorDesign(db, s == CM);
            capacitors[s][i] = defaultCapacitors();
            ranges[s][i] = DEFAULT_RANGES[s];
        }
        dmCapsInCmPath[i] = false;
    }

    /**
     * @return a capacitor design space of all capacitor series of the database
     */
    private CapacitorDesignSpace defaultCapacitors() {
        CapacitorDesignSpace c = new CapacitorDesignSpace(true, new ArrayList<GeneralDBRecord>(db.getRecords(GeckoDB.CAPACITOR_SERIES)));
        c.setDb(db);
        return c;
    }

    /**
     * Copies the design spaces of one stage slot to another (the inductor designs as copies).
     *
     * @param from the source slot
     * @param to the target slot
     */
    private void copyStage(int from, int to) {
        for (int s = DM; s <= CM; s++) {
            inductors[s][to] = inductors[s][from].copy();
            capacitors[s][to] = capacitors[s][from];
            ranges[s][to] = ranges[s][from];
        }
        dmCapsInCmPath[to] = dmCapsInCmPath[from];
    }

    /**
     * Shows why a value is refused.
     *
     * @param message the reason
     */
    void refuse(String message) {
        JOptionPane.showMessageDialog(this, message, "Design space", JOptionPane.ERROR_MESSAGE);
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" View ">
    /**
     * Redraws every control from the model.
     */
    private void refresh() {
        updating = true;
        int i = stage - 1;
        ((SpinnerNumberModel) stageSpinner.getModel()).setMaximum(stageCount);
        stageSpinner.setValue(stage);
        stageCountLabel.setText("of " + stageCount + (stageCount == 1 ? " stage" : " stages"));
        addButton.setEnabled(stageCount < MAX_STAGES);
        removeButton.setEnabled(stageCount > 1);
        pasteButton.setEnabled(hasClipboard);
        sideTabs.setSelectedIndex(side);
        int selected = Math.max(0, spaceList.getSelectedIndex());
        spaceList.setListData(new String[]{"Inductor: " + inductors[side][i],
            "Capacitors: " + capacitorText(capacitors[side][i]), "Inductance: " + rangeText(ranges[side][i])});
        spaceList.setSelectedIndex(selected);
        dmCapsInCmPathCheck.setSelected(dmCapsInCmPath[i]);
        fillCoreCombo();
        wireCombo.setSelectedIndex(inductors[side][i].getWireKind());
        SweepParameter r = ranges[side][i];
        minSpinner.setValue(r.minimum * 1e6);
        maxSpinner.setValue(r.maximum * 1e6);
        stepSpinner.setValue(r.increment * 1e6);
        sweepCheck.setSelected(!r.fixed);
        maxSpinner.setEnabled(!r.fixed);
        boundedCheck.setSelected(splitBounded[side]);
        firstSpinner.setValue(splitFirst[side]);
        firstSpinner.setEnabled(splitBounded[side]);
        splitStepSpinner.setValue(splitStep[side]);
        if (viewTabs.getSelectedComponent() == sweepPanel) {
            fillSplits();
        }
        if (mainTabs.getSelectedComponent() == overviewPanel) {
            fillOverview();
        }
        updating = false;
    }

    /**
     * Lists the core materials of the database that match the filter text (name or type), and
     * always the one of the inductor shown, which is selected.
     */
    private void fillCoreCombo() {
        String filter = filterField.getText().trim().toLowerCase();
        DBRecord current = inductors[side][stage - 1].getCoreMaterial();
        javax.swing.DefaultComboBoxModel<GeneralDBRecord> model = new javax.swing.DefaultComboBoxModel<GeneralDBRecord>();
        for (GeneralDBRecord r : db.getRecords(GeckoDB.CORE_MATERIALS)) {
            if (r == current || (r + " " + r.getFieldData("TYPE")).toLowerCase().contains(filter)) {
                model.addElement(r);
            }
        }
        model.setSelectedItem(current);
        coreCombo.setModel(model);
    }

    /**
     * Shows the splits of the side's attenuation target that a run of the panel's stage count
     * gets.
     */
    private void fillSplits() {
        List<double[]> splits = getSplits(stageCount, side == DM);
        StringBuilder b = new StringBuilder();
        for (double[] split : splits) {
            for (int k = 0; k < stageCount; k++) {
                b.append(k == 0 ? "" : "  ").append(SweepParameter.formatValue(split[k]));
            }
            b.append('\n');
        }
        splitsLabel.setText(splits.size() + " splits of the " + SIDES[side] + " target for " + stageCount
                + (stageCount == 1 ? " stage:" : " stages:"));
        splitsArea.setText(b.toString());
        splitsArea.setCaretPosition(0);
    }

    /**
     * Shows the design spaces of all stages in the overview table.
     */
    private void fillOverview() {
        DefaultTableModel model = (DefaultTableModel) overviewTable.getModel();
        model.setRowCount(0);
        for (int i = 0; i < stageCount; i++) {
            model.addRow(new Object[]{i + 1, rangeText(ranges[DM][i]), inductors[DM][i], capacitorText(capacitors[DM][i]),
                rangeText(ranges[CM][i]), inductors[CM][i], capacitorText(capacitors[CM][i]), dmCapsInCmPath[i] ? "yes" : "no"});
        }
    }

    /**
     * @param r an inductance sweep [H]
     * @return its one-line summary in uH
     */
    private static String rangeText(SweepParameter r) {
        String min = SweepParameter.formatValue(r.minimum * 1e6) + " \u00b5H";
        return r.fixed ? min : min + " to " + SweepParameter.formatValue(r.maximum * 1e6) + " \u00b5H in steps of "
                + SweepParameter.formatValue(r.increment * 1e6) + " \u00b5H";
    }

    /**
     * @param c a capacitor design space
     * @return its one-line summary
     */
    private static String capacitorText(CapacitorDesignSpace c) {
        StringBuilder b = new StringBuilder(c.isCustom() ? "custom" : (c.isNamesGiven() ? "series" : "capacitors"));
        if (c.isCustom()) {
            for (Object o : c.describe()) {
                b.append(", ").append(((String[]) o)[0]).append(" = ").append(((String[]) o)[1]);
            }
        } else {
            String separator = ": ";
            for (Object o : c.getNames()) {
                b.append(separator).append(o);
                separator = ", ";
            }
        }
        return b.toString();
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Handlers ">
    /**
     * Shows the stage chosen in the stage spinner.
     *
     * @param evt the spinner's change
     */
    void onStageChanged(ChangeEvent evt) {
        if (!updating) {
            stage = ((Number) ((JSpinner) evt.getSource()).getValue()).intValue();
            refresh();
        }
    }

    /**
     * Shows the DM or the CM page of the stage.
     *
     * @param evt the side tabs' change
     */
    void onPageChanged(ChangeEvent evt) {
        if (!updating) {
            side = ((JTabbedPane) evt.getSource()).getSelectedIndex();
            refresh();
        }
    }

    /**
     * Adds a stage after the last one, with a copy of the last stage's design spaces.
     *
     * @param evt the button's action
     */
    void onAdd(ActionEvent evt) {
        if (stageCount < MAX_STAGES) {
            copyStage(stageCount - 1, stageCount);
            stageCount++;
            stage = stageCount;
            refresh();
        }
    }

    /**
     * Drops the last stage: its design spaces go back to the defaults.
     *
     * @param evt the button's action
     */
    void onRemove(ActionEvent evt) {
        if (stageCount > 1) {
            stageCount--;
            setDefaults(stageCount);
            stage = Math.min(stage, stageCount);
            refresh();
        }
    }

    /**
     * Drops the design space selected in the list (inductor, capacitors or inductance sweep) of
     * the stage and side shown: the default one takes its place.
     *
     * @param evt the button's action
     */
    void onDelete(ActionEvent evt) {
        switch (spaceList.getSelectedIndex()) {
            case 0:
                inductors[side][stage - 1] = new InductorDesign(db, side == CM);
                break;
            case 1:
                capacitors[side][stage - 1] = defaultCapacitors();
                break;
            case 2:
                ranges[side][stage - 1] = DEFAULT_RANGES[side];
                break;
            default:
                break;
        }
        refresh();
    }

    /**
     * Copies the design spaces of the stage shown.
     *
     * @param evt the button's action
     */
    void onCopy(ActionEvent evt) {
        copyStage(stage - 1, CLIPBOARD);
        hasClipboard = true;
        refresh();
    }

    /**
     * Gives the stage shown a copy of the copied design spaces.
     *
     * @param evt the button's action
     */
    void onPaste(ActionEvent evt) {
        if (hasClipboard) {
            copyStage(CLIPBOARD, stage - 1);
            refresh();
        }
    }

    /**
     * Edits the design space selected in the list: opens the inductor or the capacitor dialog,
     * or the sweep tab for the inductance.
     *
     * @param evt the button's action
     */
    void onEdit(ActionEvent evt) {
        switch (spaceList.getSelectedIndex()) {
            case 0:
                editInductor(side == DM);
                break;
            case 1:
                editCapacitors();
                break;
            case 2:
                viewTabs.setSelectedComponent(sweepPanel);
                break;
            default:
                break;
        }
    }

    /**
     * Chooses a saved project and takes its design spaces.
     *
     * @param evt the button's action
     */
    void onBrowse(ActionEvent evt) {
        javax.swing.JFileChooser chooser = new javax.swing.JFileChooser(projectField.getText());
        chooser.setDialogTitle("Import design spaces from a project");
        if (chooser.showOpenDialog(this) == javax.swing.JFileChooser.APPROVE_OPTION) {
            projectField.setText(chooser.getSelectedFile().getPath());
            importProject(chooser.getSelectedFile());
        }
    }

    /**
     * Takes the design spaces from the project file named in the field.
     *
     * @param evt the button's action
     */
    void onImport(ActionEvent evt) {
        if (projectField.getText().trim().isEmpty()) {
            refuse("Choose the project file to import from (Browse...).");
        } else {
            importProject(new File(projectField.getText().trim()));
        }
    }

    /**
     * Narrows the core materials listed to those matching the filter text.
     *
     * @param evt the field's or button's action
     */
    void onFilter(ActionEvent evt) {
        refresh();
    }

    /**
     * Redraws the panel from the design spaces.
     *
     * @param evt the button's action
     */
    void onRefresh(ActionEvent evt) {
        refresh();
    }

    /**
     * Redraws the panel from the design spaces.
     *
     * @param evt the button's action
     */
    void onUpdate(ActionEvent evt) {
        refresh();
    }

    /**
     * Restores the defaults of this panel.
     *
     * @param evt the button's action
     */
    void onResetPanel(ActionEvent evt) {
        resetPanel();
    }

    /**
     * Switches the DM capacitors of the stage shown into or out of the CM path.
     *
     * @param evt the check box's action
     */
    void onToggle(ActionEvent evt) {
        dmCapsInCmPath[stage - 1] = dmCapsInCmPathCheck.isSelected();
        refresh();
    }

    /**
     * Takes the split settings of the side shown from the split controls.
     *
     * @param evt the change of a split control
     */
    void onSplitChanged(ChangeEvent evt) {
        if (!updating) {
            splitBounded[side] = boundedCheck.isSelected();
            splitFirst[side] = ((Number) firstSpinner.getValue()).doubleValue();
            splitStep[side] = ((Number) splitStepSpinner.getValue()).doubleValue();
            firstSpinner.setEnabled(splitBounded[side]);
            fillSplits();
        }
    }

    /**
     * Takes the inductance sweep of the stage and side shown from the spinners.
     *
     * @param evt the change of a spinner
     */
    void onParameterChanged(ChangeEvent evt) {
        if (!updating) {
            applyRange();
        }
    }

    /**
     * Sweeps the inductance of the stage and side shown, or fixes it.
     *
     * @param evt the check box's action
     */
    void sweepCheckActionPerformed(ActionEvent evt) {
        applyRange();
    }

    /**
     * Sets the inductance sweep of the stage and side shown from the spinners [uH] and the sweep
     * check; a range the optimizer cannot take is refused.
     */
    private void applyRange() {
        double min = ((Number) minSpinner.getValue()).doubleValue() * 1e-6;
        double max = ((Number) maxSpinner.getValue()).doubleValue() * 1e-6;
        double step = ((Number) stepSpinner.getValue()).doubleValue() * 1e-6;
        boolean swept = sweepCheck.isSelected();
        if (min <= 0.0) {
            refuse("The inductance must be positive.");
        } else if (step <= 0.0) {
            refuse("The step of the inductance must be positive.");
        } else if (swept && min > max) {
            refuse("The minimum inductance must not exceed the maximum.");
        } else {
            ranges[side][stage - 1] = new SweepParameter(DEFAULT_RANGES[side].name, min, max, step, !swept);
        }
        refresh();
    }

    /**
     * Gives the inductor shown the core material chosen.
     *
     * @param evt the combo's action
     */
    void coreComboActionPerformed(ActionEvent evt) {
        if (!updating && coreCombo.getSelectedItem() != null) {
            getSelectedInductorDesign().setCoreMaterial((DBRecord) coreCombo.getSelectedItem());
            refresh();
        }
    }

    /**
     * Gives the inductor shown the wire kind chosen.
     *
     * @param evt the combo's action
     */
    void wireComboActionPerformed(ActionEvent evt) {
        if (!updating) {
            setWireKind(getSelectedInductorDesign(), wireCombo.getSelectedIndex());
            refresh();
        }
    }

    /**
     * Gives every stage's inductor of the side shown the core material and wire kind of the
     * inductor shown.
     *
     * @param evt the button's action
     */
    void compWireTabActionListener(ActionEvent evt) {
        InductorDesign shown = getSelectedInductorDesign();
        for (int i = 0; i < stageCount; i++) {
            inductors[side][i].setCoreMaterial(shown.getCoreMaterial());
            setWireKind(inductors[side][i], shown.getWireKind());
        }
        refresh();
    }

    /**
     * Sets a wire kind; a new kind drops the wires chosen of the old one.
     *
     * @param d an inductor design
     * @param kind the wire kind
     */
    private static void setWireKind(InductorDesign d, int kind) {
        if (d.getWireKind() != kind) {
            d.setWireKind(kind);
            d.setWires(new ArrayList<GeneralDBRecord>());
        }
    }

    /**
     * Shows all stages in the overview table, or the stage again.
     *
     * @param evt the check box's action
     */
    void overviewCheckActionPerformed(ActionEvent evt) {
        mainTabs.setSelectedComponent(overviewCheck.isSelected() ? overviewPanel : stagePanel);
    }

    /**
     * Fills the overview table when its tab is shown.
     *
     * @param evt the main tabs' change
     */
    void OverviewTabStateChanged(ChangeEvent evt) {
        if (!updating) {
            overviewCheck.setSelected(mainTabs.getSelectedComponent() == overviewPanel);
            if (overviewCheck.isSelected()) {
                fillOverview();
            }
        }
    }

    /**
     * Shows the splits of the attenuation target when the sweep tab is shown.
     *
     * @param evt the view tabs' change
     */
    void SweepTabStateChanged(ChangeEvent evt) {
        if (!updating && viewTabs.getSelectedComponent() == sweepPanel) {
            fillSplits();
        }
    }
    // </editor-fold>

    // Variables declaration - do not modify//GEN-BEGIN:variables
    javax.swing.JButton addButton;
    javax.swing.JButton applyAllButton;
    javax.swing.JCheckBox boundedCheck;
    javax.swing.JButton browseButton;
    javax.swing.JLabel cmLabel;
    javax.swing.JPanel cmPage;
    javax.swing.JPanel compWirePanel;
    javax.swing.JComboBox<GeneralDBRecord> coreCombo;
    javax.swing.JLabel coreLabel;
    javax.swing.JButton copyButton;
    javax.swing.JButton deleteButton;
    javax.swing.JPanel designPanel;
    javax.swing.JLabel dmLabel;
    javax.swing.JPanel dmPage;
    javax.swing.JButton editButton;
    javax.swing.JButton filterButton;
    javax.swing.JTextField filterField;
    javax.swing.JLabel filterLabel;
    javax.swing.JSpinner firstSpinner;
    javax.swing.JButton importButton;
    javax.swing.JLabel inductanceLabel;
    javax.swing.JTabbedPane mainTabs;
    javax.swing.JLabel maxLabel;
    javax.swing.JSpinner maxSpinner;
    javax.swing.JLabel minLabel;
    javax.swing.JSpinner minSpinner;
    javax.swing.JCheckBox overviewCheck;
    javax.swing.JPanel overviewPanel;
    javax.swing.JScrollPane overviewScroll;
    javax.swing.JTable overviewTable;
    javax.swing.JButton pasteButton;
    javax.swing.JTextField projectField;
    javax.swing.JLabel projectLabel;
    javax.swing.JButton refreshButton;
    javax.swing.JButton removeButton;
    javax.swing.JButton resetButton;
    javax.swing.JTabbedPane sideTabs;
    javax.swing.JList<String> spaceList;
    javax.swing.JScrollPane spaceScroll;
    javax.swing.JLabel splitLabel;
    javax.swing.JLabel splitStepLabel;
    javax.swing.JSpinner splitStepSpinner;
    javax.swing.JTextArea splitsArea;
    javax.swing.JLabel splitsLabel;
    javax.swing.JScrollPane splitsScroll;
    javax.swing.JLabel stageCountLabel;
    javax.swing.JLabel stageLabel;
    javax.swing.JPanel stagePanel;
    javax.swing.JSpinner stageSpinner;
    javax.swing.JLabel stepLabel;
    javax.swing.JSpinner stepSpinner;
    javax.swing.JCheckBox sweepCheck;
    javax.swing.JPanel sweepPanel;
    javax.swing.JCheckBox dmCapsInCmPathCheck;
    javax.swing.JButton updateButton;
    javax.swing.JTabbedPane viewTabs;
    javax.swing.JComboBox<String> wireCombo;
    javax.swing.JLabel wireLabel;
    // End of variables declaration//GEN-END:variables
}
