package valmetix.ui;

import gecko.geckodb.DBRecord;
import gecko.geckodb.GeckoDB;
import gecko.geckodb.GeneralDBRecord;
import gecko.geckomagnetics.InvalidCoreException;
import gecko.geckomagnetics.ToroidCore;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import valmetix.EmiFilterOptimizer;
import valmetix.InductorDesign;
import valmetix.OptimizationMode;
import valmetix.SweepParameter;

/**
 * Edits the design space of one filter inductor (a DM inductor or a CM choke of one stage):
 * the search mode, the filling factor (fixed or swept), the temperature and volume limits, the
 * wire (solid, litz or custom; all of a kind or some chosen from the database) and the cores
 * (some or all of the database, or of custom dimensions) with the number of stacked cores.
 * The dialog edits a copy of the design it is given; getDesign returns that copy after OK and
 * null after Cancel.
 */
public class InductorDesignDialog extends javax.swing.JDialog {

    /** Plain number format of the fields, the same in every locale. */
    private static final DecimalFormat NUMBER = new DecimalFormat("0.######", DecimalFormatSymbols.getInstance(Locale.ROOT));

    /** The optimizer, whose database window shows cores and wires. */
    private final EmiFilterOptimizer optimizer;
    /** The component database. */
    private final GeckoDB db;
    /** The copy of the design that the controls edit. */
    private final InductorDesign edited;
    /** The design after OK, null before or after Cancel. */
    private InductorDesign result;

    /**
     * Creates the dialog for a design.
     *
     * @param parent the parent window
     * @param modal true for a modal dialog
     * @param optimizer the optimizer, whose database holds the cores and wires
     * @param design the design space to edit; it stays unchanged
     */
    public InductorDesignDialog(java.awt.Frame parent, boolean modal, EmiFilterOptimizer optimizer,
            InductorDesign design) {
        super(parent, modal);
        this.optimizer = optimizer;
        this.db = optimizer.getDatabase();
        this.edited = design.copy();
        initComponents();
        setIconImage(new ImageIcon(getClass().getResource("/valmetix/gui/3phCMchokeIcon.png")).getImage());
        setTitle((design.isCm() ? "CM choke" : "DM inductor") + " design space");

        // A hybrid design keeps its mode: neither radio is selected then.
        parameterVariationRadio.setSelected(edited.getOptimizationMode() == OptimizationMode.PARAMETER_VARIATION);
        energyBasedRadio.setSelected(edited.getOptimizationMode() == OptimizationMode.KG_ENERGY);
        SweepParameter filling = edited.getFillingFactor();
        fixedFillingRadio.setSelected(filling.fixed);
        sweptFillingRadio.setSelected(!filling.fixed);
        fillingMinField.setText(format(filling.minimum));
        fillingMaxField.setText(format(filling.maximum));
        fillingStepField.setText(format(filling.increment));
        fillingMaxField.setEnabled(!filling.fixed);
        fillingStepField.setEnabled(!filling.fixed);
        maxTemperatureField.setText(format(edited.getLimits()[1]));
        maxVolumeField.setText(format(edited.getLimits()[0] * 1e6));
        for (GeneralDBRecord material : db.getRecords(GeckoDB.CORE_MATERIALS)) {
            materialCombo.addItem(material);
        }
        materialCombo.setSelectedItem(design.getCoreMaterial());
        stackMinField.setText(Integer.toString(edited.getStackMin()));
        stackMaxField.setText(Integer.toString(edited.getStackMax()));
        controlPanel.setDesign(this, edited);
        customCoreRadio.setSelected(edited.isCustomCore());
        databaseCoreRadio.setSelected(!edited.isCustomCore());
        showCores();
        showWires();
        pack();
        setLocationRelativeTo(parent);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        modeGroup = new javax.swing.ButtonGroup();
        fillingGroup = new javax.swing.ButtonGroup();
        wireGroup = new javax.swing.ButtonGroup();
        coreGroup = new javax.swing.ButtonGroup();
        modePanel = new javax.swing.JPanel();
        parameterVariationRadio = new javax.swing.JRadioButton();
        energyBasedRadio = new javax.swing.JRadioButton();
        fillingPanel = new javax.swing.JPanel();
        fixedFillingRadio = new javax.swing.JRadioButton();
        sweptFillingRadio = new javax.swing.JRadioButton();
        fillingMinLabel = new javax.swing.JLabel();
        fillingMinField = new javax.swing.JTextField();
        fillingMaxLabel = new javax.swing.JLabel();
        fillingMaxField = new javax.swing.JTextField();
        fillingStepLabel = new javax.swing.JLabel();
        fillingStepField = new javax.swing.JTextField();
        limitsPanel = new javax.swing.JPanel();
        maxTemperatureLabel = new javax.swing.JLabel();
        maxTemperatureField = new javax.swing.JTextField();
        maxVolumeLabel = new javax.swing.JLabel();
        maxVolumeField = new javax.swing.JTextField();
        wirePanel = new javax.swing.JPanel();
        solidWireRadio = new javax.swing.JRadioButton();
        litzWireRadio = new javax.swing.JRadioButton();
        customWireRadio = new javax.swing.JRadioButton();
        wireLabel = new javax.swing.JLabel();
        chooseWiresButton = new javax.swing.JButton();
        wireDetailsButton = new javax.swing.JButton();
        litzWirePanel = new LitzWirePanel();
        corePanel = new javax.swing.JPanel();
        materialLabel = new javax.swing.JLabel();
        materialCombo = new javax.swing.JComboBox();
        databaseCoreRadio = new javax.swing.JRadioButton();
        chooseCoresButton = new javax.swing.JButton();
        coreLabel = new javax.swing.JLabel();
        coreScrollPane = new javax.swing.JScrollPane();
        coreList = new javax.swing.JList();
        customCoreRadio = new javax.swing.JRadioButton();
        controlPanel = new ControlPanel();
        stackLabel = new javax.swing.JLabel();
        stackMinField = new javax.swing.JTextField();
        stackToLabel = new javax.swing.JLabel();
        stackMaxField = new javax.swing.JTextField();
        coreDetailsButton = new javax.swing.JButton();
        coreDetailsScrollPane = new javax.swing.JScrollPane();
        coreDetailsArea = new javax.swing.JTextArea();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        wireMenuBar = new javax.swing.JMenuBar();
        wireMenu = new javax.swing.JMenu();
        solidWireMenuItem = new javax.swing.JMenuItem();
        litzWireMenuItem = new javax.swing.JMenuItem();
        customWireMenuItem = new javax.swing.JMenuItem();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Inductor design space");

        modePanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Optimization mode"));

        modeGroup.add(parameterVariationRadio);
        parameterVariationRadio.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        parameterVariationRadio.setText(OptimizationMode.PARAMETER_VARIATION.toString());
        parameterVariationRadio.addActionListener(new ParameterVariationRelay(this));

        modeGroup.add(energyBasedRadio);
        energyBasedRadio.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        energyBasedRadio.setText(OptimizationMode.KG_ENERGY.toString());
        energyBasedRadio.addActionListener(new EnergyBasedRelay(this));

        javax.swing.GroupLayout modePanelLayout = new javax.swing.GroupLayout(modePanel);
        modePanel.setLayout(modePanelLayout);
        modePanelLayout.setHorizontalGroup(
            modePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(modePanelLayout.createSequentialGroup()
                .addComponent(parameterVariationRadio)
                .addGap(18, 18, 18)
                .addComponent(energyBasedRadio)
                .addGap(0, 0, Short.MAX_VALUE))
        );
        modePanelLayout.setVerticalGroup(
            modePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
            .addComponent(parameterVariationRadio)
            .addComponent(energyBasedRadio)
        );

        fillingPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Filling factor"));

        fillingGroup.add(fixedFillingRadio);
        fixedFillingRadio.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        fixedFillingRadio.setText("Fixed");
        fixedFillingRadio.addActionListener(new FixedFillingToggleRelay(this));

        fillingGroup.add(sweptFillingRadio);
        sweptFillingRadio.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        sweptFillingRadio.setText("Swept");
        sweptFillingRadio.addActionListener(new FillingFactorToggleRelay(this));

        fillingMinLabel.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        fillingMinLabel.setText("Value / min.:");

        fillingMinField.addActionListener(new FillingMinRelay(this));

        fillingMaxLabel.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        fillingMaxLabel.setText("max.:");

        fillingMaxField.addActionListener(new FillingMaxRelay(this));

        fillingStepLabel.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        fillingStepLabel.setText("step:");

        fillingStepField.addActionListener(new FillingStepRelay(this));

        javax.swing.GroupLayout fillingPanelLayout = new javax.swing.GroupLayout(fillingPanel);
        fillingPanel.setLayout(fillingPanelLayout);
        fillingPanelLayout.setHorizontalGroup(
            fillingPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(fillingPanelLayout.createSequentialGroup()
                .addComponent(fixedFillingRadio)
                .addGap(18, 18, 18)
                .addComponent(sweptFillingRadio)
                .addGap(0, 0, Short.MAX_VALUE))
            .addGroup(fillingPanelLayout.createSequentialGroup()
                .addComponent(fillingMinLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(fillingMinField, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(fillingMaxLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(fillingMaxField, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(fillingStepLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(fillingStepField, javax.swing.GroupLayout.PREFERRED_SIZE, 50, javax.swing.GroupLayout.PREFERRED_SIZE))
        );
        fillingPanelLayout.setVerticalGroup(
            fillingPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(fillingPanelLayout.createSequentialGroup()
                .addGroup(fillingPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(fixedFillingRadio)
                    .addComponent(sweptFillingRadio))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(fillingPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(fillingMinLabel)
                    .addComponent(fillingMinField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(fillingMaxLabel)
                    .addComponent(fillingMaxField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(fillingStepLabel)
                    .addComponent(fillingStepField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
        );

        limitsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Limits"));

        maxTemperatureLabel.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        maxTemperatureLabel.setText("Max. temperature [°C]:");

        maxTemperatureField.addActionListener(new MaxTemperatureRelay(this));

        maxVolumeLabel.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        maxVolumeLabel.setText("Max. volume [cm³]:");

        maxVolumeField.addActionListener(new MaxVolumeRelay(this));

        javax.swing.GroupLayout limitsPanelLayout = new javax.swing.GroupLayout(limitsPanel);
        limitsPanel.setLayout(limitsPanelLayout);
        limitsPanelLayout.setHorizontalGroup(
            limitsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(limitsPanelLayout.createSequentialGroup()
                .addComponent(maxTemperatureLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(maxTemperatureField, javax.swing.GroupLayout.PREFERRED_SIZE, 60, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(maxVolumeLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(maxVolumeField, javax.swing.GroupLayout.PREFERRED_SIZE, 60, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
        );
        limitsPanelLayout.setVerticalGroup(
            limitsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
            .addComponent(maxTemperatureLabel)
            .addComponent(maxTemperatureField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addComponent(maxVolumeLabel)
            .addComponent(maxVolumeField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        );

        wirePanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Wire"));

        wireGroup.add(solidWireRadio);
        solidWireRadio.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        solidWireRadio.setText("Solid");
        solidWireRadio.addActionListener(new SolidWireSelectedRelay(this));

        wireGroup.add(litzWireRadio);
        litzWireRadio.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        litzWireRadio.setText("Litz");
        litzWireRadio.addActionListener(new LitzWireSelectedRelay(this));

        wireGroup.add(customWireRadio);
        customWireRadio.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        customWireRadio.setText("Custom (diameter from the filling factor)");
        customWireRadio.addActionListener(new CustomWireToggleRelay(this));

        wireLabel.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        wireLabel.setText("All wires of the kind");

        chooseWiresButton.setText("Choose Wires...");
        chooseWiresButton.addActionListener(new WireSelectionDialogRelay(this));

        wireDetailsButton.setText("Wire Details");
        wireDetailsButton.addActionListener(new WireDetailsRelay(this));

        javax.swing.GroupLayout wirePanelLayout = new javax.swing.GroupLayout(wirePanel);
        wirePanel.setLayout(wirePanelLayout);
        wirePanelLayout.setHorizontalGroup(
            wirePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(wirePanelLayout.createSequentialGroup()
                .addComponent(solidWireRadio)
                .addGap(18, 18, 18)
                .addComponent(litzWireRadio)
                .addGap(18, 18, 18)
                .addComponent(customWireRadio)
                .addGap(0, 0, Short.MAX_VALUE))
            .addComponent(wireLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(wirePanelLayout.createSequentialGroup()
                .addComponent(chooseWiresButton)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(wireDetailsButton)
                .addGap(0, 0, Short.MAX_VALUE))
            .addComponent(litzWirePanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        wirePanelLayout.setVerticalGroup(
            wirePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(wirePanelLayout.createSequentialGroup()
                .addGroup(wirePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(solidWireRadio)
                    .addComponent(litzWireRadio)
                    .addComponent(customWireRadio))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(wireLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(wirePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(chooseWiresButton)
                    .addComponent(wireDetailsButton))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(litzWirePanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        corePanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Cores"));

        materialLabel.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        materialLabel.setText("Core material:");

        materialCombo.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        materialCombo.addActionListener(new MaterialComboListener(this));

        coreGroup.add(databaseCoreRadio);
        databaseCoreRadio.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        databaseCoreRadio.setText("Cores from the database");
        databaseCoreRadio.addActionListener(new FixedCoreToggleListener(this));

        chooseCoresButton.setText("Choose Cores...");
        chooseCoresButton.addActionListener(new CoreSelectionDialogRelay(this));

        coreLabel.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        coreLabel.setText("All cores (double-click one to see it in the database):");

        coreList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        coreList.setVisibleRowCount(5);
        coreList.addMouseListener(new ResultsPanelMouseListener(this));
        coreScrollPane.setViewportView(coreList);

        coreGroup.add(customCoreRadio);
        customCoreRadio.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        customCoreRadio.setText("Custom core dimensions");
        customCoreRadio.addActionListener(new ForwardingActionListener(this));

        stackLabel.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        stackLabel.setText("Stacked cores from");

        stackMinField.addActionListener(new StackMinChangeListener(this));

        stackToLabel.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        stackToLabel.setText("to");

        stackMaxField.addActionListener(new StackMaxChangeListener(this));

        coreDetailsButton.setText("Core Details");
        coreDetailsButton.addActionListener(new ResultsPanelActionListener(this));

        coreDetailsArea.setEditable(false);
        coreDetailsArea.setColumns(20);
        coreDetailsArea.setFont(new java.awt.Font("Dialog", 0, 10)); // NOI18N
        coreDetailsArea.setRows(6);
        coreDetailsScrollPane.setViewportView(coreDetailsArea);

        javax.swing.GroupLayout corePanelLayout = new javax.swing.GroupLayout(corePanel);
        corePanel.setLayout(corePanelLayout);
        corePanelLayout.setHorizontalGroup(
            corePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(corePanelLayout.createSequentialGroup()
                .addComponent(materialLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(materialCombo, javax.swing.GroupLayout.PREFERRED_SIZE, 160, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
            .addGroup(corePanelLayout.createSequentialGroup()
                .addComponent(databaseCoreRadio)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(chooseCoresButton))
            .addComponent(coreLabel)
            .addComponent(coreScrollPane)
            .addComponent(customCoreRadio)
            .addComponent(controlPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(corePanelLayout.createSequentialGroup()
                .addComponent(stackLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(stackMinField, javax.swing.GroupLayout.PREFERRED_SIZE, 40, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(stackToLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(stackMaxField, javax.swing.GroupLayout.PREFERRED_SIZE, 40, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(coreDetailsButton))
            .addComponent(coreDetailsScrollPane)
        );
        corePanelLayout.setVerticalGroup(
            corePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(corePanelLayout.createSequentialGroup()
                .addGroup(corePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(materialLabel)
                    .addComponent(materialCombo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(corePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(databaseCoreRadio)
                    .addComponent(chooseCoresButton))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(coreLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(coreScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(customCoreRadio)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(controlPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(corePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(stackLabel)
                    .addComponent(stackMinField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(stackToLabel)
                    .addComponent(stackMaxField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(coreDetailsButton))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(coreDetailsScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE))
        );

        okButton.setText("OK");
        okButton.addActionListener(new DialogActionRelay(this));

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new DialogActionRelay(this));

        wireMenu.setText("Wire");

        solidWireMenuItem.setText("Solid Wire");
        solidWireMenuItem.addActionListener(new SolidWireChosenRelay(this));
        wireMenu.add(solidWireMenuItem);

        litzWireMenuItem.setText("Litz Wire");
        litzWireMenuItem.addActionListener(new LitzWireSelectedRelay(this));
        wireMenu.add(litzWireMenuItem);

        customWireMenuItem.setText("Custom Wire");
        customWireMenuItem.addActionListener(new CustomWireToggleRelay(this));
        wireMenu.add(customWireMenuItem);

        wireMenuBar.add(wireMenu);

        setJMenuBar(wireMenuBar);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(modePanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(fillingPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(limitsPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(wirePanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(corePanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(okButton, javax.swing.GroupLayout.PREFERRED_SIZE, 91, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(cancelButton, javax.swing.GroupLayout.PREFERRED_SIZE, 91, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(modePanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(fillingPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(limitsPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(wirePanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addComponent(corePanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(okButton)
                    .addComponent(cancelButton))
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * @return the design built on OK, or null when cancelled
     */
    public InductorDesign getDesign() {
        return result;
    }

    /**
     * @param value a number
     * @return its text in the fields
     */
    static String format(double value) {
        return NUMBER.format(value);
    }

    /**
     * Reads a number from a field. A value that is empty, not a number or outside [low, high]
     * is refused with the message.
     *
     * @param field the field
     * @param low the least value taken
     * @param high the greatest value taken
     * @param message the message of a refused value
     * @return the value
     * @throws IllegalArgumentException when the value is refused
     */
    double readValue(JTextField field, double low, double high, String message) {
        try {
            double value = Double.parseDouble(field.getText().trim());
            if (value >= low && value <= high) {
                return value;
            }
        } catch (NumberFormatException ex) {
            // refused below
        }
        refuse(message);
        throw new IllegalArgumentException(message);
    }

    /**
     * Tells the user that a value is refused.
     *
     * @param message what is wrong
     */
    void refuse(String message) {
        JOptionPane.showMessageDialog(this, message, "Invalid input!", JOptionPane.ERROR_MESSAGE);
    }

    /**
     * The design is searched by parameter variation.
     */
    void onParameterVariationSelected(ActionEvent e) {
        edited.setOptimizationMode(OptimizationMode.PARAMETER_VARIATION);
    }

    /**
     * The design is searched energy-based (area product Kg).
     */
    void onEnergyBasedSelected(ActionEvent e) {
        edited.setOptimizationMode(OptimizationMode.KG_ENERGY);
    }

    /**
     * The filling factor swept (from the Swept radio).
     */
    void onFillingFactorToggled(ActionEvent e) {
        chooseFillingSweep();
    }

    /**
     * The filling factor fixed (from the Fixed radio).
     */
    void onFixedFillingToggled(ActionEvent e) {
        chooseFillingSweep();
    }

    /**
     * A new smallest (or fixed) filling factor.
     */
    void onFillingMinChanged(ActionEvent e) {
        applyFillingFactor();
    }

    /**
     * A new largest filling factor.
     */
    void onFillingMaxChanged(ActionEvent e) {
        applyFillingFactor();
    }

    /**
     * A new step of the filling factor.
     */
    void onFillingStepChanged(ActionEvent e) {
        applyFillingFactor();
    }

    /**
     * A new maximum temperature.
     */
    void onMaxTemperatureChanged(ActionEvent e) {
        applyLimits();
    }

    /**
     * A new maximum volume.
     */
    void onMaxVolumeChanged(ActionEvent e) {
        applyLimits();
    }

    /**
     * Solid wires (from the radio).
     */
    void onSolidWireSelected(ActionEvent e) {
        chooseWireKind(InductorDesign.SOLID_WIRE);
    }

    /**
     * Solid wires (from the Wire menu).
     */
    void onSolidWireChosen(ActionEvent e) {
        chooseWireKind(InductorDesign.SOLID_WIRE);
    }

    /**
     * Litz wires.
     */
    void onLitzWireSelected(ActionEvent e) {
        chooseWireKind(InductorDesign.LITZ_WIRE);
    }

    /**
     * A custom wire, whose diameter follows from the filling factor.
     */
    void onCustomWireToggled(ActionEvent e) {
        chooseWireKind(InductorDesign.CUSTOM_WIRE);
    }

    /**
     * Lets the user choose several database wires of the kind; none chosen means all of them.
     */
    void showWireSelectionDialog(ActionEvent e) {
        edited.setWires(chooseRecords("Wires", edited.getWiresOfKind(), edited.getWires()));
        showWires();
    }

    /**
     * Shows the first chosen wire in the database window, or the round wires when none is
     * chosen.
     */
    void onWireDetails(ActionEvent e) {
        if (edited.getWires().isEmpty()) {
            optimizer.selectWindingShape(true);
        } else {
            optimizer.selectWinding(edited.getWires().get(0));
        }
    }

    /**
     * OK keeps the design when every value is taken; Cancel drops it. Both close the dialog.
     */
    void onDialogAction(ActionEvent e) {
        if (e.getSource() == okButton) {
            if (!(applyFillingFactor() && applyLimits() && applyStackRange()
                    && (!customCoreRadio.isSelected() || controlPanel.applyDimensions()))) {
                return;
            }
            result = edited;
        }
        dispose();
    }

    /**
     * A new core material: the list shows its cores (kept only on OK, as the copy is).
     */
    void onMaterialChosen(ActionEvent e) {
        edited.setCoreMaterial((DBRecord) materialCombo.getSelectedItem());
        showCores();
    }

    /**
     * Cores from the database (from the radio).
     */
    void onFixedCoreToggled(ActionEvent e) {
        chooseCoreSource();
    }

    /**
     * Cores of custom dimensions (from the radio).
     */
    void onCustomCoreToggled(ActionEvent e) {
        chooseCoreSource();
    }

    /**
     * A new fewest number of stacked cores.
     */
    void onStackMinChanged(ActionEvent e) {
        applyStackRange();
    }

    /**
     * A new most number of stacked cores.
     */
    void onStackMaxChanged(ActionEvent e) {
        applyStackRange();
    }

    /**
     * Shows the data of the cores in use (the fewest stacked, of the chosen material).
     */
    void onCoreDetails(ActionEvent e) {
        StringBuilder text = new StringBuilder();
        List<Object> cores = new ArrayList<Object>();
        if (edited.isCustomCore()) {
            cores.add(edited.getOuterDiameter().minimum);
            cores.add(edited.getOuterDiameter().maximum);
        } else {
            for (int i = 0; i < coreList.getModel().getSize(); i++) {
                cores.add(coreList.getModel().getElementAt(i));
            }
        }
        DBRecord material = (DBRecord) materialCombo.getSelectedItem();
        for (Object core : cores) {
            try {
                if (core instanceof GeneralDBRecord) {
                    text.append(new ToroidCore((GeneralDBRecord) core, edited.getStackMin(), material).getInformation());
                } else {
                    double od = (Double) core;
                    text.append(new ToroidCore("Custom " + format(od * 1e3) + " mm", od, od * edited.getInnerRatio(),
                            od * edited.getHeightRatio(), edited.getStackMin(), material).getInformation());
                }
            } catch (InvalidCoreException ex) {
                text.append(ex.getMessage());
            }
            text.append("\n\n");
        }
        coreDetailsArea.setText(text.toString());
        coreDetailsArea.setCaretPosition(0);
    }

    /**
     * A double-click on a core shows it in the database window.
     */
    void onDoubleClick(MouseEvent e) {
        int index = coreList.locationToIndex(e.getPoint());
        if (e.getClickCount() == 2 && index >= 0) {
            optimizer.selectCore((GeneralDBRecord) coreList.getModel().getElementAt(index));
        }
    }

    /**
     * Lets the user choose several database cores; none chosen means all of them.
     */
    void showCoreSelectionDialog(ActionEvent e) {
        edited.setCores(chooseRecords("Cores", db.getRecords(GeckoDB.CORES), edited.getCores()));
        showCores();
    }

    /**
     * Opens the multiple selection over some records.
     *
     * @param type the component type shown
     * @param records the records offered
     * @param chosen the records chosen so far, none for all
     * @return the records chosen, none for all
     */
    private List<GeneralDBRecord> chooseRecords(String type, List<GeneralDBRecord> records, List<GeneralDBRecord> chosen) {
        MultiSelectDialog dialog = new MultiSelectDialog(this, true, type, records);
        if (!chosen.isEmpty()) {
            dialog.setSelectedRecords(chosen);
        }
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
        List<GeneralDBRecord> selected = dialog.getSelectedRecords();
        dialog.dispose();
        return selected == null ? new ArrayList<GeneralDBRecord>() : selected;
    }

    /**
     * Enables the maximum and step of a swept filling factor and gives the design the filling
     * factor.
     */
    private void chooseFillingSweep() {
        fillingMaxField.setEnabled(sweptFillingRadio.isSelected());
        fillingStepField.setEnabled(sweptFillingRadio.isSelected());
        applyFillingFactor();
    }

    /**
     * Gives the design the filling factor of the fields: fixed, or swept from min to max by step.
     *
     * @return true when applied, false when a value was refused
     */
    private boolean applyFillingFactor() {
        boolean fixed = !sweptFillingRadio.isSelected();
        try {
            double min = readValue(fillingMinField, Double.MIN_VALUE, 1.0, "The filling factor must be a number above 0 and at most 1.");
            double max = fixed ? min : readValue(fillingMaxField, min, 1.0,
                    "The largest filling factor must be a number of at least the smallest and at most 1.");
            double step = fixed ? edited.getFillingFactor().increment : readValue(fillingStepField, Double.MIN_VALUE,
                    Double.MAX_VALUE, "The step of the filling factor must be a number above 0.");
            edited.setFillingFactor(new SweepParameter(edited.getFillingFactor().name, min, max, step, fixed));
            return true;
        } catch (IllegalArgumentException ex) {
            return false;
        }
    }

    /**
     * Gives the design the maximum temperature and volume of the fields.
     *
     * @return true when applied, false when a value was refused
     */
    private boolean applyLimits() {
        try {
            double temperature = readValue(maxTemperatureField, -Double.MAX_VALUE, Double.MAX_VALUE,
                    "The maximum temperature must be a number.");
            double volume = readValue(maxVolumeField, Double.MIN_VALUE, Double.MAX_VALUE,
                    "The maximum volume must be a number above 0 cm³.");
            edited.setLimits(volume * 1e-6, temperature);
            return true;
        } catch (IllegalArgumentException ex) {
            return false;
        }
    }

    /**
     * Gives the design the fewest and most stacked cores of the fields.
     *
     * @return true when applied, false when a value was refused
     */
    private boolean applyStackRange() {
        try {
            String message = "The stacked cores must be whole numbers from 1, the most at least the fewest.";
            double min = readValue(stackMinField, 1.0, Integer.MAX_VALUE, message);
            double max = readValue(stackMaxField, min, Integer.MAX_VALUE, message);
            if (min != Math.rint(min) || max != Math.rint(max)) {
                refuse(message);
                return false;
            }
            edited.setStackRange((int) min, (int) max);
            return true;
        } catch (IllegalArgumentException ex) {
            return false;
        }
    }

    /**
     * Gives the design a wire kind; the wires chosen of another kind are dropped.
     *
     * @param kind InductorDesign.SOLID_WIRE, LITZ_WIRE or CUSTOM_WIRE
     */
    private void chooseWireKind(int kind) {
        if (kind != edited.getWireKind()) {
            edited.setWireKind(kind);
            edited.setWires(new ArrayList<GeneralDBRecord>());
        }
        showWires();
    }

    /**
     * Shows the design's wire kind and wires, and the data of its litz wires.
     */
    private void showWires() {
        int kind = edited.getWireKind();
        solidWireRadio.setSelected(kind == InductorDesign.SOLID_WIRE);
        litzWireRadio.setSelected(kind == InductorDesign.LITZ_WIRE);
        customWireRadio.setSelected(kind == InductorDesign.CUSTOM_WIRE);
        chooseWiresButton.setEnabled(kind != InductorDesign.CUSTOM_WIRE);
        List<GeneralDBRecord> wires = edited.getWires().isEmpty() ? edited.getWiresOfKind() : edited.getWires();
        if (kind == InductorDesign.CUSTOM_WIRE) {
            wireLabel.setText("A solid wire that fills the filling factor");
        } else {
            wireLabel.setText(edited.getWires().isEmpty() ? "All " + wires.size() + " wires of the kind"
                    : "Chosen: " + wires.toString().replaceAll("[\\[\\]]", ""));
        }
        litzWirePanel.showWires(kind == InductorDesign.LITZ_WIRE ? wires : new ArrayList<GeneralDBRecord>(), db);
    }

    /**
     * Gives the design database cores or cores of custom dimensions, as the radios say.
     */
    private void chooseCoreSource() {
        edited.setCustomCore(customCoreRadio.isSelected(), edited.getOuterDiameter(), edited.getInnerRatio(),
                edited.getHeightRatio());
        showCores();
    }

    /**
     * Shows the design's cores and enables the controls of its core source.
     */
    private void showCores() {
        boolean custom = edited.isCustomCore();
        chooseCoresButton.setEnabled(!custom);
        coreList.setEnabled(!custom);
        controlPanel.setEnabled(custom);
        boolean all = edited.getCores().isEmpty();
        coreLabel.setText((all ? "All cores of the material" : "Chosen cores") + " (double-click one to see it in the database):");
        coreList.setListData((all ? edited.getCoresOfMaterial() : edited.getCores()).toArray());
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    /** Closes the dialog, dropping the design. */
    private javax.swing.JButton cancelButton;
    /** Opens the choice of database cores. */
    private javax.swing.JButton chooseCoresButton;
    /** Opens the choice of database wires. */
    private javax.swing.JButton chooseWiresButton;
    /** The custom core dimensions. */
    ControlPanel controlPanel;
    /** Shows the data of the cores in use. */
    private javax.swing.JButton coreDetailsButton;
    /** The data of the cores in use. */
    private javax.swing.JTextArea coreDetailsArea;
    /** Scrolls the core data. */
    private javax.swing.JScrollPane coreDetailsScrollPane;
    /** Groups the core source radios. */
    private javax.swing.ButtonGroup coreGroup;
    /** Says which cores the list shows. */
    private javax.swing.JLabel coreLabel;
    /** The database cores in use. */
    javax.swing.JList coreList;
    /** Holds the core controls. */
    private javax.swing.JPanel corePanel;
    /** Scrolls the core list. */
    private javax.swing.JScrollPane coreScrollPane;
    /** Cores of custom dimensions. */
    javax.swing.JRadioButton customCoreRadio;
    /** A custom wire (menu). */
    private javax.swing.JMenuItem customWireMenuItem;
    /** A custom wire. */
    private javax.swing.JRadioButton customWireRadio;
    /** Cores from the database. */
    private javax.swing.JRadioButton databaseCoreRadio;
    /** The energy-based mode. */
    private javax.swing.JRadioButton energyBasedRadio;
    /** Groups the filling factor radios. */
    private javax.swing.ButtonGroup fillingGroup;
    /** The largest filling factor. */
    private javax.swing.JTextField fillingMaxField;
    /** Names the largest filling factor. */
    private javax.swing.JLabel fillingMaxLabel;
    /** The fixed or smallest filling factor. */
    private javax.swing.JTextField fillingMinField;
    /** Names the smallest filling factor. */
    private javax.swing.JLabel fillingMinLabel;
    /** Holds the filling factor controls. */
    private javax.swing.JPanel fillingPanel;
    /** The step of the filling factor. */
    private javax.swing.JTextField fillingStepField;
    /** Names the step of the filling factor. */
    private javax.swing.JLabel fillingStepLabel;
    /** A fixed filling factor. */
    private javax.swing.JRadioButton fixedFillingRadio;
    /** Holds the limits. */
    private javax.swing.JPanel limitsPanel;
    /** Litz wires (menu). */
    private javax.swing.JMenuItem litzWireMenuItem;
    /** The data of the litz wires in use. */
    private LitzWirePanel litzWirePanel;
    /** Litz wires. */
    javax.swing.JRadioButton litzWireRadio;
    /** The core material. */
    javax.swing.JComboBox materialCombo;
    /** Names the core material. */
    private javax.swing.JLabel materialLabel;
    /** The maximum temperature [°C]. */
    javax.swing.JTextField maxTemperatureField;
    /** Names the maximum temperature. */
    private javax.swing.JLabel maxTemperatureLabel;
    /** The maximum volume [cm³]. */
    private javax.swing.JTextField maxVolumeField;
    /** Names the maximum volume. */
    private javax.swing.JLabel maxVolumeLabel;
    /** Groups the mode radios. */
    private javax.swing.ButtonGroup modeGroup;
    /** Holds the mode radios. */
    private javax.swing.JPanel modePanel;
    /** Keeps the design and closes the dialog. */
    javax.swing.JButton okButton;
    /** The parameter variation mode. */
    private javax.swing.JRadioButton parameterVariationRadio;
    /** Names the stacked core fields. */
    private javax.swing.JLabel stackLabel;
    /** The most stacked cores. */
    javax.swing.JTextField stackMaxField;
    /** The fewest stacked cores. */
    javax.swing.JTextField stackMinField;
    /** Joins the stacked core fields. */
    private javax.swing.JLabel stackToLabel;
    /** Solid wires (menu). */
    private javax.swing.JMenuItem solidWireMenuItem;
    /** Solid wires. */
    private javax.swing.JRadioButton solidWireRadio;
    /** A swept filling factor. */
    private javax.swing.JRadioButton sweptFillingRadio;
    /** Opens the database window at the wire. */
    private javax.swing.JButton wireDetailsButton;
    /** Groups the wire kind radios. */
    private javax.swing.ButtonGroup wireGroup;
    /** Names the wires in use. */
    private javax.swing.JLabel wireLabel;
    /** The wire kinds. */
    private javax.swing.JMenu wireMenu;
    /** Holds the wire menu. */
    private javax.swing.JMenuBar wireMenuBar;
    /** Holds the wire controls. */
    private javax.swing.JPanel wirePanel;
    // End of variables declaration//GEN-END:variables
}
