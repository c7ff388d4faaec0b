package valmetix.ui;

import gecko.GeckoRemoteObject;
import gecko.geckodb.DBRecord;
import gecko.geckodb.GeckoDB;
import gecko.geckodb.GeneralDBRecord;
import gecko.geckomagnetics.Waveform;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.math.BigDecimal;
import java.math.MathContext;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.text.JTextComponent;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartFrame;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.LogAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

import valmetix.CapacitorDesignSpace;
import valmetix.EmiFilterOptimizer;
import valmetix.FilterDesign;
import valmetix.GeckoSetup;
import valmetix.InductorDesign;
import valmetix.ParameterOptimizer;
import valmetix.SearchMethod;
import valmetix.SweepParameter;
import valmetix.VariableSet;

/**
 * The main window of the EMI filter optimizer: the specification of the filter, its design space,
 * the circuit models and converter data, and the results of a run (Pareto plot, best designs, the
 * chosen design). It owns the optimizer and receives its results.
 */
public class MainFrame extends JFrame implements OptimizationResultListener, Thread.UncaughtExceptionHandler {

    /** Stands for "greater than zero" as the lowest value of a number. */
    private static final double POSITIVE = Double.MIN_VALUE;

    /**
     * The numbers of the specification, one row each: name (the element of the project file),
     * label, unit of the control (the value shown times it gives the SI value), default, lowest
     * and highest value taken (SI units).
     */
    private static final Object[][] NUMBERS = {
        {"GridVoltage", "Grid voltage (RMS) [V]", 1.0, 230.0, POSITIVE, 1e6},
        {"GridFrequency", "Grid frequency [Hz]", 1.0, 50.0, 1.0, 1e5},
        {"OutputPower", "Output power [W]", 1.0, 10000.0, POSITIVE, 1e9},
        {"LoHalfInductance", "Lo/2 inductance [µH]", 1e-6, 1e-6, 1e-9, 1.0},
        {"CmLoadEquivalentCapacitance", "CM load C.eq [nF]", 1e-9, 1e-9, POSITIVE, 1.0},
        {"CmLoadGroundCapacitance", "CM load C.g [pF]", 1e-12, 200e-12, POSITIVE, 1.0},
        {"AmbientTemperature", "Ambient temperature [°C]", 1.0, 25.0, -50.0, 200.0},
        {"AttenuationFrequency", "Attenuation frequency [kHz]", 1e3, 150e3, 1.0, 1e9},
        {"DmAttenuation", "DM attenuation [dB]", 1.0, 60.0, 0.0, 300.0},
        {"CmAttenuation", "CM attenuation [dB]", 1.0, 60.0, 0.0, 300.0},
        {"MaxEmiFrequency", "Highest EMI frequency [kHz]", 1e3, 150e3, 1.0, 1e9},
        {"DmCapacitorBudget", "DM capacitance budget [µF]", 1e-6, 30e-6, POSITIVE, 1.0},
        {"DmCapacitorOffset", "Stage 1 DM capacitance [µF]", 1e-6, 10e-6, 0.0, 1.0},
        {"CmCapacitorBudget", "CM capacitance budget [nF]", 1e-9, 200e-9, POSITIVE, 1.0},
        {"CmCapacitorOffset", "Stage 1 CM capacitance [nF]", 1e-9, 50e-9, 0.0, 1.0},
        {"FeedbackCapacitance", "Feedback capacitance [nF]", 1e-9, 0.0, 0.0, 1.0},
        {"MinStages", "Lowest stage count", 1.0, 1.0, 1.0, 4.0},
        {"MaxStages", "Highest stage count", 1.0, 1.0, 1.0, 4.0},
        {"DmTimeStep", "DM time step [µs]", 1e-6, 2e-6, POSITIVE, 1.0},
        {"DmPeriods", "DM simulated periods", 1.0, 2.0, 1.0, 1000.0},
        {"CmTimeStep", "CM time step [µs]", 1e-6, 2e-6, POSITIVE, 1.0},
        {"CmPeriods", "CM simulated periods", 1.0, 2.0, 1.0, 1000.0},
        {"LossWeight", "Loss weight (0 volume, 1 losses)", 1.0, 0.5, 0.0, 1.0},
        {"VolumeLimit", "Volume limit [L]", 1e-3, 0.01, POSITIVE, 1e3},
        {"LossLimit", "Loss limit [W]", 1.0, 1000.0, POSITIVE, 1e9},
        {"DmWeightPrimary", "DM weight p (volume)", 1.0, 0.0, 0.0, 100.0},
        {"DmWeightSecondary", "DM weight s (base volume)", 1.0, 0.0, 0.0, 100.0},
        {"DmWeightTertiary", "DM weight t (base losses)", 1.0, 0.0, 0.0, 100.0},
    };

    /** The yes/no choices of the specification: name (the element of the project file), default. */
    private static final Object[][] FLAGS = {
        {"SingleStage", false}, {"DmFilter", true}, {"CmFilter", true},
        {"DmOffsetUsed", false}, {"CmOffsetUsed", false},
        {"DmShared", false}, {"DmTailShared", false}, {"CmShared", false}, {"CmTailShared", false},
        {"VolumeLimitUsed", false}, {"LossLimitUsed", false}, {"GeneticSearch", false},
    };

    /** The EMI standards offered, and the frequency from which each limits the emissions [Hz]. */
    private static final String[] EMI_STANDARDS = {"Custom", "CISPR 11/22 (from 150 kHz)",
        "CISPR band A (from 9 kHz)", "MIL-STD-461 CE102 (from 10 kHz)"};
    /** The attenuation frequency of each EMI standard; the first (custom) keeps the one set. */
    private static final double[] EMI_FREQUENCIES = {0, 150e3, 9e3, 10e3};

    /** The sharing of inductor and capacitor designs between the stages that the topology sets. */
    private static final String[] TOPOLOGIES = {"Own design per stage",
        "Stage 1 own, later stages shared", "One design for all stages"};

    /** The upper end of the conducted EMI band, to which the attenuation is plotted [Hz]. */
    private static final double PLOT_FREQUENCY_MAX = 30e6;

    /** The optimizer: it takes the specification and the design spaces and runs the search. */
    final EmiFilterOptimizer optimizer;
    /**
     * True when the last edit of a specification text has been taken into the specification. Any
     * typing clears it (ChangedFlagListener); taking a value sets it. A run, a save or leaving a
     * field first takes the text being edited when it is clear.
     */
    boolean editTaken = true;
    /** False while the project has changes that are not saved (DocumentChangeListener clears it). */
    boolean saved = true;
    /** Formats the numbers of the results (losses, volume). */
    final NumberFormat numberFormat = new DigitLimitedFormat(3);

    /** The numbers of the specification by name, in SI units. */
    private final Map<String, Double> specification = new LinkedHashMap<String, Double>();
    /** The yes/no choices of the specification by name. */
    private final Map<String, Boolean> options = new LinkedHashMap<String, Boolean>();

    /** The folder of the circuit models that ship with the program. */
    private final String modelsPath;
    /** The folder of the program. */
    private final String jarPath;
    /** The DM model file of each stage count (1 to 4). */
    private final HashMap<Integer, String> dmModelFiles;
    /** The CM model file of each stage count (1 to 4). */
    private final HashMap<Integer, String> cmModelFiles;
    /** The folder in which model and converter files are looked for. */
    private String inputFolder;
    /** The file to which a run appends its results. */
    private String resultFile;
    /** The converter's signal files: DM phases a, b, c and CM; null where none is given. */
    private final File[] signalFiles = new File[4];
    /** True when the three DM signal files drive the DM model instead of its own sources. */
    private boolean dmSignalsApplied;
    /** True when the CM signal file drives the CM model instead of its own source. */
    private boolean cmSignalApplied;

    /** The DM simulator, handed to the optimizer again at each run so that it reopens its model. */
    private final GeckoRemoteObject dmSimulator = new GeckoRemoteObject();
    /** The CM simulator, handed to the optimizer again at each run so that it reopens its model. */
    private final GeckoRemoteObject cmSimulator = new GeckoRemoteObject();
    /** The output window, which shows what the program prints. */
    private final OutputWindow outputWindow;
    /** The editor of additional circuit components. */
    private final ComponentEditor componentEditor;
    /** The project file open, or null for a new project. */
    private File projectFile;
    /** The design space and additional components as saved or opened last (XML text). */
    private String savedDesignSpace;

    /** The thread of the run, or null before the first run. */
    private Thread worker;
    /** The window shown during the run. */
    private ProgressWindow progressWindow;
    /** The best design of each stage count of the last run (null slots where none was found). */
    private volatile FilterDesign[] bestDesigns;
    /** The non-dominated designs of each stage count of the last run. */
    private volatile List[] paretoDesigns;
    /** The title and message of the failure of the last run, until it is shown. */
    private volatile String[] runError;
    /** The design shown in the results view, or null. */
    private FilterDesign chosenDesign;

    /**
     * Creates the main window, the optimizer with its two simulators and the output window.
     *
     * @param modelsPath the folder of the circuit models
     * @param databasePath the folder of the component database
     * @param dmFiles the DM model file of each stage count
     * @param cmFiles the CM model file of each stage count
     * @param jarPath the folder of the program
     */
    public MainFrame(String modelsPath, String databasePath, HashMap<Integer, String> dmFiles,
            HashMap<Integer, String> cmFiles, String jarPath) {
        this.modelsPath = modelsPath;
        this.jarPath = jarPath;
        dmModelFiles = dmFiles;
        cmModelFiles = cmFiles;
        inputFolder = modelsPath;
        resultFile = new File(jarPath, "EMIFilterResults.txt").getAbsolutePath();
        outputWindow = new OutputWindow();

        optimizer = new EmiFilterOptimizer(databasePath, this);
        optimizer.setDmSimulator(dmSimulator, 0);
        optimizer.setCmSimulator(cmSimulator, 0);
        optimizer.setModelPaths(dmModelFiles, cmModelFiles);
        optimizer.setOutputFilePath(resultFile);
        resetSpecification();

        initComponents();
        setIconImage(new ImageIcon(getClass().getResource("/valmetix/gui/3phCMchokeIcon.png")).getImage());
        eeCorePanel.setOptimizer(this, optimizer);
        componentEditor = new ComponentEditor(this, false);

        showSpecification();
        showModelFiles(dmModelsArea, dmModelFiles);
        showModelFiles(cmModelsArea, cmModelFiles);
        inputFolderField.setText(inputFolder);
        resultFileField.setText(resultFile);
        editTaken = true;
        saved = true;
        savedDesignSpace = designSpaceText();
        updateTitle();
        setLocationRelativeTo(null);
    }

    // <editor-fold defaultstate="collapsed" desc=" Specification model ">
    /**
     * @return the number of the specification with the given name (SI units)
     */
    private double value(String name) {
        return specification.get(name);
    }

    /**
     * @return the yes/no choice of the specification with the given name
     */
    private boolean flag(String name) {
        return options.get(name);
    }

    /**
     * @return the row of NUMBERS of the given name
     */
    private static Object[] row(String name) {
        for (Object[] r : NUMBERS) {
            if (r[0].equals(name)) {
                return r;
            }
        }
        throw new IllegalArgumentException("No specification number " + name);
    }

    /**
     * @return the label of the specification number with the given name
     */
    private static String label(String name) {
        return (String) row(name)[1];
    }

    /**
     * @return the unit of the control of the given number (shown value times it gives SI)
     */
    private static double scale(String name) {
        return (Double) row(name)[2];
    }

    /**
     * Tells whether a number can be taken into the specification.
     *
     * @return null when it can, otherwise the text saying why not
     */
    private static String refusal(String name, double v) {
        Object[] r = row(name);
        double min = (Double) r[4];
        double max = (Double) r[5];
        double s = (Double) r[2];
        if (Double.isNaN(v) || v < min || v > max) {
            String low = min == POSITIVE ? "greater than 0" : "from " + display(min / s);
            return r[1] + " must be a number " + low + " up to " + display(max / s) + ".";
        }
        return null;
    }

    /**
     * @return the number as the controls show it: at most 12 significant digits, no exponent
     */
    private static String display(double v) {
        return BigDecimal.valueOf(v).round(new MathContext(12)).stripTrailingZeros().toPlainString();
    }

    /**
     * Puts the defaults into the specification.
     */
    private void resetSpecification() {
        for (Object[] r : NUMBERS) {
            specification.put((String) r[0], (Double) r[3]);
        }
        for (Object[] r : FLAGS) {
            options.put((String) r[0], (Boolean) r[1]);
        }
    }

    /**
     * Takes the number typed into a field into the specification. A text that is not a number in
     * the range of the value is refused with a message, and the field shows the kept value again.
     *
     * @param name the name of the number
     * @param field the field
     */
    private void takeText(String name, JTextField field) {
        String text = field.getText().trim();
        double v;
        try {
            v = Double.parseDouble(text) * scale(name);
        } catch (NumberFormatException ex) {
            v = Double.NaN;
        }
        String refusal = refusal(name, v);
        if (refusal != null) {
            showMessage("Value refused", "\"" + text + "\" is refused: " + refusal, JOptionPane.ERROR_MESSAGE);
            showText(field, name);
        } else {
            put(name, v);
        }
        editTaken = true;
    }

    /**
     * Takes the value of a spinner into the specification (its model keeps it in range).
     *
     * @param name the name of the number
     * @param evt the change event of the spinner
     */
    private void takeSpinner(String name, ChangeEvent evt) {
        put(name, ((Number) ((JSpinner) evt.getSource()).getValue()).doubleValue() * scale(name));
    }

    /**
     * Takes a formatted field's new value into the specification; other properties are ignored.
     *
     * @param name the name of the number
     * @param evt the property change of the field
     */
    private void takeFormatted(String name, PropertyChangeEvent evt) {
        if ("value".equals(evt.getPropertyName())) {
            takeText(name, (JTextField) evt.getSource());
        }
    }

    /**
     * Keeps a number of the specification; a new value marks the project unsaved.
     */
    private void put(String name, double v) {
        Double old = specification.put(name, v);
        if (old == null || old != v) {
            saved = false;
        }
    }

    /**
     * Keeps a yes/no choice of the specification, marks the project unsaved and updates the
     * controls that depend on it.
     */
    private void takeFlag(String name, boolean value) {
        if (options.put(name, value) != value) {
            saved = false;
        }
        updateEnabledStates();
    }

    /**
     * Shows a number of the specification in its field.
     */
    private void showText(JTextField field, String name) {
        String text = display(value(name) / scale(name));
        if (field instanceof JFormattedTextField) {
            ((JFormattedTextField) field).setValue(text);
        } else {
            field.setText(text);
        }
    }

    /**
     * Shows a number of the specification in its spinner.
     */
    private void showSpinner(JSpinner spinner, String name) {
        double v = value(name) / scale(name);
        if (spinner.getValue() instanceof Integer) {
            spinner.setValue((int) Math.round(v));
        } else {
            spinner.setValue(v);
        }
    }

    /**
     * Shows the whole specification in the controls.
     */
    private void showSpecification() {
        showText(gridVoltageField, "GridVoltage");
        showSpinner(gridFrequencySpinner, "GridFrequency");
        showText(outputPowerField, "OutputPower");
        showSpinner(loHalfSpinner, "LoHalfInductance");
        showText(ceqField, "CmLoadEquivalentCapacitance");
        showText(cgField, "CmLoadGroundCapacitance");
        showSpinner(ambientSpinner, "AmbientTemperature");
        showSpinner(attenuationFrequencySpinner, "AttenuationFrequency");
        showSpinner(dmAttenuationSpinner, "DmAttenuation");
        showSpinner(cmAttenuationSpinner, "CmAttenuation");
        showSpinner(maxEmiFrequencySpinner, "MaxEmiFrequency");
        showText(dmBudgetField, "DmCapacitorBudget");
        showText(dmOffsetField, "DmCapacitorOffset");
        showText(cmBudgetField, "CmCapacitorBudget");
        showText(cmOffsetField, "CmCapacitorOffset");
        showText(feedbackField, "FeedbackCapacitance");
        showSpinner(minStagesSpinner, "MinStages");
        showSpinner(maxStagesSpinner, "MaxStages");
        showText(dmTimeStepField, "DmTimeStep");
        showSpinner(dmPeriodsSpinner, "DmPeriods");
        showText(cmTimeStepField, "CmTimeStep");
        showSpinner(cmPeriodsSpinner, "CmPeriods");
        lossWeightSlider.setValue((int) Math.round(value("LossWeight") * 100));
        showText(volumeLimitField, "VolumeLimit");
        showText(lossLimitField, "LossLimit");
        showSpinner(dmWeightPSpinner, "DmWeightPrimary");
        showSpinner(dmWeightSSpinner, "DmWeightSecondary");
        showSpinner(dmWeightTSpinner, "DmWeightTertiary");
        singleStageCheck.setSelected(flag("SingleStage"));
        dmFilterCheck.setSelected(flag("DmFilter"));
        cmFilterCheck.setSelected(flag("CmFilter"));
        dmOffsetCheck.setSelected(flag("DmOffsetUsed"));
        cmOffsetCheck.setSelected(flag("CmOffsetUsed"));
        volumeLimitCheck.setSelected(flag("VolumeLimitUsed"));
        lossLimitCheck.setSelected(flag("LossLimitUsed"));
        geneticRadio.setSelected(flag("GeneticSearch"));
        bruteForceRadio.setSelected(!flag("GeneticSearch"));
        updateEnabledStates();
        editTaken = true;
    }

    /**
     * Enables the controls whose values are used under the choices made, and shows the sharing.
     */
    private void updateEnabledStates() {
        maxStagesSpinner.setEnabled(!flag("SingleStage"));
        dmAttenuationSpinner.setEnabled(flag("DmFilter"));
        cmAttenuationSpinner.setEnabled(flag("CmFilter"));
        dmOffsetField.setEnabled(flag("DmOffsetUsed"));
        cmOffsetField.setEnabled(flag("CmOffsetUsed"));
        volumeLimitField.setEnabled(flag("VolumeLimitUsed"));
        lossLimitField.setEnabled(flag("LossLimitUsed"));
        dmSharedCheck.setSelected(flag("DmShared"));
        dmTailSharedCheck.setSelected(flag("DmTailShared"));
        cmSharedCheck.setSelected(flag("CmShared"));
        cmTailSharedCheck.setSelected(flag("CmTailShared"));
        // Sharing one design among all stages implies sharing it among the later stages.
        dmTailSharedCheck.setEnabled(!flag("DmShared"));
        cmTailSharedCheck.setEnabled(!flag("CmShared"));
    }

    /**
     * Takes the text being edited in the focused field, if it was not taken yet.
     */
    private void takePendingEdit() {
        if (!editTaken) {
            Component c = getFocusOwner();
            if (c instanceof JFormattedTextField) {
                try {
                    ((JFormattedTextField) c).commitEdit();
                } catch (ParseException ex) {
                    // The text stays; the field reverts it when it loses the focus.
                }
            } else if (c instanceof JTextField) {
                ((JTextField) c).postActionEvent();
            }
            editTaken = true;
        }
    }

    /**
     * Hands the specification, the model files, the converter data and the result file to the
     * optimizer, in the order its setters need.
     */
    private void applySpecification() {
        int min = (int) value("MinStages");
        optimizer.setModelPaths(dmModelFiles, cmModelFiles);
        optimizer.setSupplyParameters(value("GridVoltage"), value("GridFrequency"), value("LoHalfInductance"));
        optimizer.setCmLoad(value("CmLoadEquivalentCapacitance"), value("CmLoadGroundCapacitance"));
        optimizer.setDmTimeWindow(value("DmTimeStep"), (int) value("DmPeriods"));
        optimizer.setCmTimeWindow(value("CmTimeStep"), (int) value("CmPeriods"));
        optimizer.setStageRange(min, (int) value("MaxStages"), flag("SingleStage"));
        optimizer.setDesignLimits(value("OutputPower"), value("MaxEmiFrequency"));
        optimizer.setConstraintLimits(flag("VolumeLimitUsed"), value("VolumeLimit"),
                flag("LossLimitUsed"), value("LossLimit"));
        optimizer.setLossWeight(value("LossWeight"));
        optimizer.setDmWeights(value("DmWeightPrimary"), value("DmWeightSecondary"), value("DmWeightTertiary"));
        optimizer.setOptimizationMethod(flag("GeneticSearch") ? SearchMethod.GENETIC : SearchMethod.BRUTEFORCE);
        optimizer.setAmbientTemperature(value("AmbientTemperature"));
        optimizer.setOutputFilePath(resultFile);
        applyConverterData();
    }

    /**
     * Hands the converter's signal files to the optimizer. Its flags are inverted: false applies
     * the files, true keeps the models' own sources.
     */
    private void applyConverterData() {
        optimizer.setDmModelFiles(!dmSignalsApplied, signalFiles[0], signalFiles[1], signalFiles[2]);
        optimizer.setCmModelFile(!cmSignalApplied, signalFiles[3]);
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Project and settings files ">
    /**
     * Writes the specification below the parent element.
     */
    private void writeSpecification(Document doc, Element parent) {
        Element spec = doc.createElement("Specification");
        parent.appendChild(spec);
        for (Map.Entry<String, Double> e : specification.entrySet()) {
            Element el = doc.createElement(e.getKey());
            el.setTextContent(Double.toString(e.getValue()));
            spec.appendChild(el);
        }
        for (Map.Entry<String, Boolean> e : options.entrySet()) {
            Element el = doc.createElement(e.getKey());
            el.setTextContent(e.getValue() ? "yes" : "no");
            spec.appendChild(el);
        }
    }

    /**
     * Reads the specification that writeSpecification wrote into the given maps; the caller keeps
     * them once everything else of the file has been read too.
     *
     * @throws IOException naming the first value missing or refused
     */
    private static void readSpecification(Element parent, Map<String, Double> numbers, Map<String, Boolean> flags)
            throws IOException {
        Element spec = child(parent, "Specification");
        if (spec == null) {
            throw new IOException("Cannot find the specification in the file!");
        }
        for (Object[] r : NUMBERS) {
            String text = text(spec, (String) r[0]);
            double v;
            try {
                v = Double.parseDouble(text);
            } catch (NumberFormatException ex) {
                v = Double.NaN;
            }
            String refusal = refusal((String) r[0], v);
            if (refusal != null) {
                throw new IOException("\"" + text + "\" is refused: " + refusal);
            }
            numbers.put((String) r[0], v);
        }
        for (Object[] r : FLAGS) {
            String text = text(spec, (String) r[0]);
            if (!text.equals("yes") && !text.equals("no")) {
                throw new IOException("\"" + text + "\" is refused: " + r[0] + " must be yes or no.");
            }
            flags.put((String) r[0], text.equals("yes"));
        }
    }

    /**
     * @return the text of the named child element
     * @throws IOException when there is no such child
     */
    private static String text(Element parent, String name) throws IOException {
        Element e = child(parent, name);
        if (e == null) {
            throw new IOException("Cannot find " + name + " in the file!");
        }
        return e.getTextContent().trim();
    }

    /**
     * @return the first child element of the given name, or null
     */
    private static Element child(Element parent, String name) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && n.getNodeName().equals(name)) {
                return (Element) n;
            }
        }
        return null;
    }

    /**
     * @return the root element of an XML file
     */
    private static Element readXmlFile(File file) throws IOException {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
        } catch (ParserConfigurationException | SAXException ex) {
            throw new IOException(ex.getMessage(), ex);
        }
    }

    /**
     * @return a new XML document whose root element has the given name
     */
    private static Document newXmlDocument(String root) throws IOException {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            doc.appendChild(doc.createElement(root));
            return doc;
        } catch (ParserConfigurationException ex) {
            throw new IOException(ex.getMessage(), ex);
        }
    }

    /**
     * Writes an XML document to a file, indented.
     */
    private static void writeXmlFile(Document doc, File file) throws IOException {
        try {
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.INDENT, "yes");
            t.transform(new DOMSource(doc), new StreamResult(file));
        } catch (TransformerException ex) {
            throw new IOException(ex.getMessage(), ex);
        }
    }

    /**
     * Writes the project: the specification, the design space and the additional components.
     *
     * @return true when it was written
     */
    boolean saveProjectTo(File file) {
        try {
            Document doc = newXmlDocument("EMIFilterProject");
            Element root = doc.getDocumentElement();
            writeSpecification(doc, root);
            Element space = doc.createElement("DesignSpace");
            root.appendChild(space);
            eeCorePanel.writeXml(doc, space);
            Element components = doc.createElement("AdditionalComponents");
            root.appendChild(components);
            componentEditor.writeXml(doc, components);
            writeXmlFile(doc, file);
        } catch (IOException ex) {
            showMessage("Cannot save project", "The project cannot be saved:\n" + ex.getMessage(), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        projectFile = file;
        saved = true;
        savedDesignSpace = designSpaceText();
        updateTitle();
        return true;
    }

    /**
     * @return the design space and the additional components as XML text, to tell whether they
     * changed since the project was saved or opened
     */
    private String designSpaceText() {
        try {
            Document doc = newXmlDocument("EMIFilterProject");
            eeCorePanel.writeXml(doc, doc.getDocumentElement());
            componentEditor.writeXml(doc, doc.getDocumentElement());
            StringWriter text = new StringWriter();
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(text));
            return text.toString();
        } catch (IOException | TransformerException ex) {
            return "";
        }
    }

    /**
     * Saves the project to its file, asking for one when it has none.
     *
     * @return true when it was saved
     */
    private boolean saveProjectFile() {
        takePendingEdit();
        File file = projectFile != null ? projectFile : chooseFile("Save Project", true);
        return file != null && saveProjectTo(file);
    }

    /**
     * Opens a project file. A file that cannot be read or holds a value that cannot be taken is
     * refused with a message, and the project shown stays.
     *
     * @param file the project file
     */
    void openFile(File file) {
        Map<String, Double> numbers = new LinkedHashMap<String, Double>();
        Map<String, Boolean> flags = new LinkedHashMap<String, Boolean>();
        try {
            Element root = readXmlFile(file);
            Element space = child(root, "DesignSpace");
            Element components = child(root, "AdditionalComponents");
            if (!root.getNodeName().equals("EMIFilterProject") || space == null || components == null) {
                throw new IOException("This is not an EMI filter project file.");
            }
            readSpecification(root, numbers, flags);
            eeCorePanel.readXml(space);
            componentEditor.readXml(components);
        } catch (IOException ex) {
            showMessage("Cannot open project", "The project " + file + " cannot be opened:\n" + ex.getMessage(),
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        specification.putAll(numbers);
        options.putAll(flags);
        showSpecification();
        projectFile = file;
        saved = true;
        savedDesignSpace = designSpaceText();
        updateTitle();
    }

    /**
     * Asks for a project or settings file.
     *
     * @param title the title of the chooser
     * @param save true for a file to write (".xml" is added when missing)
     * @return the file, or null when cancelled
     */
    private File chooseFile(String title, boolean save) {
        JFileChooser chooser = new JFileChooser(projectFile != null ? projectFile.getParentFile() : new File(jarPath));
        chooser.setDialogTitle(title);
        chooser.setFileFilter(new FileNameExtensionFilter("EMI filter projects and settings (*.xml)", "xml"));
        int answer = save ? chooser.showSaveDialog(this) : chooser.showOpenDialog(this);
        if (answer != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        File file = chooser.getSelectedFile();
        if (save && !file.getName().toLowerCase().endsWith(".xml")) {
            file = new File(file.getPath() + ".xml");
        }
        return file;
    }

    /**
     * Shows the project's name in the title.
     */
    private void updateTitle() {
        setTitle("ValmeTix EMI Filter Optimizer - " + (projectFile == null ? "New Project" : projectFile.getName()));
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Run ">
    /**
     * Starts a run: builds the parameter optimizer and the design space of every stage count from
     * the specification and the design space panel, and runs them.
     *
     * @param checks true to refuse a specification or design space the optimizer cannot take
     */
    private void startRun(boolean checks) {
        if (worker != null && worker.isAlive()) {
            showMessage("Optimization running", "An optimization is running already.", JOptionPane.WARNING_MESSAGE);
            return;
        }
        takePendingEdit();
        int min = (int) value("MinStages");
        int max = flag("SingleStage") ? min : (int) value("MaxStages");
        if (checks && !checkSpecification(min, max)) {
            return;
        }
        Map<Integer, ParameterOptimizer> optimizers = new TreeMap<Integer, ParameterOptimizer>();
        Map<Integer, VariableSet> spaces = new TreeMap<Integer, VariableSet>();
        Map<Integer, List[]> splits = new TreeMap<Integer, List[]>();
        try {
            for (int n = min; n <= max; n++) {
                ParameterOptimizer po = eeCorePanel.createParameterOptimizer(n, value("DmCapacitorBudget"),
                        flag("DmOffsetUsed"), value("DmCapacitorOffset"), value("CmCapacitorBudget"),
                        flag("CmOffsetUsed"), value("CmCapacitorOffset"), flag("DmShared"),
                        flag("DmTailShared"), flag("CmShared"), flag("CmTailShared"));
                VariableSet vs = eeCorePanel.createVariableSet(n, flag("DmShared"), flag("DmTailShared"),
                        flag("CmShared"), flag("CmTailShared"));
                if (checks && !checkDesignSpace(n, po, vs)) {
                    return;
                }
                // A filter that is switched off has no attenuation to reach.
                po.setParams(value("AttenuationFrequency"), flag("DmFilter") ? value("DmAttenuation") : 0,
                        flag("CmFilter") ? value("CmAttenuation") : 0);
                // The CM factor K = (C.eq + C.g) / C.eq comes from the CM load.
                po.setCapacitors(value("CmLoadGroundCapacitance"), value("CmLoadEquivalentCapacitance"),
                        value("FeedbackCapacitance"));
                splits.put(n, new List[] {eeCorePanel.getSplits(n, true), eeCorePanel.getSplits(n, false)});
                optimizers.put(n, po);
                spaces.put(n, vs);
            }
        } catch (RuntimeException ex) {
            showMessage("Design space error", "The design space cannot be built:\n" + ex, JOptionPane.ERROR_MESSAGE);
            return;
        }
        runStages(optimizers, spaces, splits);
    }

    /**
     * Refuses a specification whose values do not fit together.
     *
     * @return true when the specification can be run
     */
    private boolean checkSpecification(int min, int max) {
        String refusal = null;
        if (min > max) {
            refusal = "The lowest stage count is above the highest.";
        } else if (flag("DmOffsetUsed") && value("DmCapacitorOffset") >= value("DmCapacitorBudget")) {
            refusal = "The stage 1 DM capacitance must be below the DM capacitance budget.";
        } else if (flag("CmOffsetUsed") && value("CmCapacitorOffset") >= value("CmCapacitorBudget")) {
            refusal = "The stage 1 CM capacitance must be below the CM capacitance budget.";
        } else if (max > eeCorePanel.stageCount) {
            refusal = "The highest stage count is above the " + eeCorePanel.stageCount + " stages of the design space.";
        } else if (dmSignalsApplied && (signalFiles[0] == null || signalFiles[1] == null || signalFiles[2] == null)) {
            refusal = "The DM signal files are applied, but not all three are given.";
        } else if (cmSignalApplied && signalFiles[3] == null) {
            refusal = "The CM signal file is applied, but none is given.";
        }
        if (refusal != null) {
            showMessage("Specification refused", refusal, JOptionPane.ERROR_MESSAGE);
        }
        return refusal == null;
    }

    /**
     * Refuses a design space the optimizer cannot take: inductance sweeps need a positive start,
     * a positive increment and an end not below the start, and every stage needs its designs.
     *
     * @return true when the design space of the stage count can be run
     */
    private boolean checkDesignSpace(int n, ParameterOptimizer po, VariableSet vs) {
        for (int i = 1; i <= n; i++) {
            for (SweepParameter r : new SweepParameter[] {po.getAStage(i), po.getBStage(i)}) {
                if (r == null || !(r.minimum > 0) || !(r.increment > 0) || r.maximum < r.minimum) {
                    showMessage("Design space refused", "The inductance sweep of stage " + i + " of the "
                            + n + "-stage filter needs a positive start and increment and an end not below its start.",
                            JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            }
            if (vs.getFirstPoint(i) == null || vs.getSecondPoint(i) == null
                    || vs.getFirstConstraint(i) == null || vs.getSecondConstraint(i) == null) {
                showMessage("Design space refused", "Stage " + i + " of the " + n
                        + "-stage filter lacks an inductor or capacitor design space.", JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
        return true;
    }

    /**
     * Runs the parameter optimizers and design spaces of the stage counts: hands them and the
     * specification to the optimizer and runs it on a worker thread under the progress window.
     *
     * @param optimizers the parameter optimizer of each stage count
     * @param spaces the design space of each stage count
     * @param splits the DM and CM splits of each stage count whose optimizer the worker is to
     * optimize before the run; the others come optimized
     */
    void runStages(Map<Integer, ParameterOptimizer> optimizers, Map<Integer, VariableSet> spaces,
            Map<Integer, List[]> splits) {
        applySpecification();
        // Stage 0 makes the run reopen the model files shown, dropping a signal file set before.
        optimizer.setDmSimulator(dmSimulator, 0);
        optimizer.setCmSimulator(cmSimulator, 0);
        optimizer.enabled = true;
        outputWindow.clearOutput();
        progressWindow = new ProgressWindow(this);
        SwingUtilities.invokeLater(new ShowProgressTask(this, progressWindow));
        worker = new Thread(() -> buildAndRun(optimizers, spaces, splits), "EMI filter optimization");
        worker.setUncaughtExceptionHandler(this);
        worker.start();
    }

    /**
     * Builds the candidates of the stage counts and runs the optimizer (on the worker thread).
     */
    private void buildAndRun(Map<Integer, ParameterOptimizer> optimizers, Map<Integer, VariableSet> spaces,
            Map<Integer, List[]> splits) {
        for (Map.Entry<Integer, ParameterOptimizer> e : optimizers.entrySet()) {
            if (splits.containsKey(e.getKey())) {
                e.getValue().optimize(splits.get(e.getKey())[0], splits.get(e.getKey())[1]);
            }
            componentEditor.configure(e.getValue());
            optimizer.registerStageDesign(e.getKey(), e.getValue(), spaces.get(e.getKey()));
        }
        new ModelLoadTask(this).run();
    }

    /**
     * Waits for the run, if any, to end.
     */
    void awaitRun() throws InterruptedException {
        if (worker != null) {
            worker.join();
        }
    }

    /**
     * Receives the results of a run (on the worker thread) and has them shown.
     */
    @Override
    public void optimizationFinished(FilterDesign[] best, List[] pareto) {
        bestDesigns = best;
        paretoDesigns = pareto;
        SwingUtilities.invokeLater(new DialogHideTask(this, progressWindow));
        SwingUtilities.invokeLater(new OwnerRunTask(this));
    }

    /**
     * Reports a failed run (called on the worker thread).
     *
     * @param message what went wrong
     */
    void setStateError(String message) {
        setStateErrorTitled("Optimization failed!", message);
    }

    /**
     * Reports a failed run under a title (called on the worker thread).
     *
     * @param title the title of the message
     * @param message what went wrong
     */
    void setStateErrorTitled(String title, String message) {
        runError = new String[] {title, message};
        SwingUtilities.invokeLater(new DialogHideTask(this, progressWindow));
        SwingUtilities.invokeLater(new OwnerRunTask(this));
    }

    /**
     * Reports an exception that ended the run thread.
     */
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        setStateError(e.toString());
    }

    /**
     * Shows the end of a run: its failure (or that it was stopped), or its results: the Pareto
     * plot, the best design of each stage count and the design chosen.
     */
    void refreshResults() {
        String[] error = runError;
        runError = null;
        if (error != null) {
            if (!optimizer.enabled && error[1] != null && error[1].startsWith("No valid filter designs")) {
                showMessage("Optimization stopped", "The optimization was stopped before a filter design was found.",
                        JOptionPane.INFORMATION_MESSAGE);
            } else {
                showMessage(error[0], error[1], JOptionPane.ERROR_MESSAGE);
            }
            return;
        }
        List<FilterDesign> best = new ArrayList<FilterDesign>();
        List<List<FilterDesign>> pareto = new ArrayList<List<FilterDesign>>();
        FilterDesign[] designs = bestDesigns;
        for (int k = 0; designs != null && k < designs.length; k++) {
            if (designs[k] != null) {
                best.add(designs[k]);
                pareto.add(paretoDesigns[k]);
            }
        }
        chosenDesign = null;
        paretoContainer.removeAll();
        designLabel.setText("Design shown: none");
        // A new results panel shows no design; its charts are sized once it is laid out.
        designContainer.removeAll();
        resultsPanel = new ResultsPanel();
        designContainer.add(resultsPanel, BorderLayout.CENTER);
        designContainer.validate();
        resultsPanel.expandCharts(null);
        bestCombo.removeAllItems();
        paretoCombo.removeAllItems();
        if (!best.isEmpty()) {
            paretoContainer.add(new ParetoPlotPanel(this, best, pareto), BorderLayout.CENTER);
            for (int i = 0; i < best.size(); i++) {
                bestCombo.addItem(new DesignItem(this, best.get(i), pareto.get(i)));
            }
            tabbedPane.setSelectedComponent(resultsTab);
        }
        resultsTab.revalidate();
        resultsTab.repaint();
    }

    /**
     * Shows a design in the results view.
     *
     * @param design the design
     */
    void showDesign(FilterDesign design) {
        chosenDesign = design;
        resultsPanel.updateDesign(design);
        designLabel.setText("Design shown: " + design.getStageCount() + " stages, "
                + numberFormat.format(design.getLosses()) + " W, " + numberFormat.format(design.getVolume() * 1e3) + " L");
    }

    /**
     * @return the design shown, or null after saying that none is
     */
    private FilterDesign shownDesign() {
        if (chosenDesign == null) {
            showMessage("No design", "There is no design to show: run an optimization first.",
                    JOptionPane.INFORMATION_MESSAGE);
        }
        return chosenDesign;
    }

    /**
     * @return the best design of every stage count of the last run, or null after saying there
     *     are none
     */
    private List<FilterDesign> resultDesigns() {
        List<FilterDesign> l = new ArrayList<FilterDesign>();
        FilterDesign[] designs = bestDesigns;
        for (int k = 0; designs != null && k < designs.length; k++) {
            if (designs[k] != null) {
                l.add(designs[k]);
            }
        }
        if (l.isEmpty()) {
            showMessage("No results", "There are no results: run an optimization first.", JOptionPane.INFORMATION_MESSAGE);
            return null;
        }
        return l;
    }

    /**
     * Asks for a file to write results to.
     *
     * @return the file, or null when cancelled
     */
    private File chooseResultFile(String title, String description, String extension) {
        JFileChooser chooser = new JFileChooser(new File(resultFile).getParentFile());
        chooser.setDialogTitle(title);
        chooser.setFileFilter(new FileNameExtensionFilter(description, extension));
        if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        File file = chooser.getSelectedFile();
        return file.getName().toLowerCase().endsWith("." + extension) ? file : new File(file.getPath() + "." + extension);
    }

    /**
     * Shows a chart in a window of its own.
     */
    private void showChart(String title, JFreeChart chart) {
        ChartFrame frame = new ChartFrame(title, chart);
        frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        frame.setIconImage(getIconImage());
        frame.pack();
        frame.setLocationRelativeTo(this);
        frame.setVisible(true);
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Models and converter data ">
    /**
     * Shows the model files of the stage counts, one a line, as the model file dialog does.
     */
    private static void showModelFiles(JTextArea area, Map<Integer, String> files) {
        StringBuilder s = new StringBuilder();
        for (int n = 1; n <= EECorePanel.MAX_STAGES; n++) {
            s.append(files.get(n)).append('\n');
        }
        area.setText(s.toString());
        area.setCaretPosition(0);
    }

    /**
     * Asks for one of the converter's signal files and hands the converter data to the optimizer.
     *
     * @param index 0 to 2 for the DM phases a to c, 3 for CM
     * @return true when a file was chosen
     */
    private boolean chooseSignalFile(int index) {
        String[] names = {"DM signal, phase a", "DM signal, phase b", "DM signal, phase c", "CM signal"};
        JFileChooser chooser = new JFileChooser(signalFiles[index] != null ? signalFiles[index].getParentFile()
                : new File(inputFolder));
        chooser.setDialogTitle("Converter data: " + names[index]);
        if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
            return false;
        }
        signalFiles[index] = chooser.getSelectedFile();
        signalFields()[index].setText(signalFiles[index].getAbsolutePath());
        applyConverterData();
        return true;
    }

    /**
     * @return the fields of the signal files, in the order of signalFiles
     */
    private JTextField[] signalFields() {
        return new JTextField[] {dmSignal1Field, dmSignal2Field, dmSignal3Field, cmSignalField};
    }

    /**
     * Takes a signal file path typed into its field (empty for none).
     */
    private void takeSignalFile(int index) {
        String text = signalFields()[index].getText().trim();
        signalFiles[index] = text.isEmpty() ? null : new File(text);
        applyConverterData();
        editTaken = true;
    }
    // </editor-fold>

    /**
     * Shows a message to the user; every message of the window goes through here.
     *
     * @param title the title
     * @param message the text
     * @param type the JOptionPane message type
     */
    void showMessage(String title, String message, int type) {
        JOptionPane.showMessageDialog(this, message, title, type);
    }

    /**
     * Ends the program the way Exit does when the close box is used.
     */
    @Override
    protected void processWindowEvent(WindowEvent e) {
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            exitApplication(null);
        }
    }

    // <editor-fold defaultstate="collapsed" desc=" Handlers: project, settings, help, exit ">
    /**
     * Opens a project file chosen by the user.
     */
    void openProject(ActionEvent evt) {
        File file = chooseFile("Open Project", false);
        if (file != null) {
            SwingUtilities.invokeLater(new OpenFileTask(this, file));
        }
    }

    /**
     * Toolbar Open: the same as File, Open Project.
     */
    void onLoad(ActionEvent evt) {
        openProject(evt);
    }

    /**
     * Saves the project to its file.
     */
    void saveProject(ActionEvent evt) {
        saveProjectFile();
    }

    /**
     * Toolbar Save: the same as File, Save Project; it clears the unsaved state.
     */
    void onSave(ActionEvent evt) {
        saveProject(evt);
    }

    /**
     * Loads the specification from a settings or project file chosen by the user.
     */
    void loadSettings(ActionEvent evt) {
        File file = chooseFile("Load Settings", false);
        if (file == null) {
            return;
        }
        Map<String, Double> numbers = new LinkedHashMap<String, Double>();
        Map<String, Boolean> flags = new LinkedHashMap<String, Boolean>();
        try {
            readSpecification(readXmlFile(file), numbers, flags);
        } catch (IOException ex) {
            showMessage("Cannot load settings", "The settings " + file + " cannot be loaded:\n" + ex.getMessage(),
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        specification.putAll(numbers);
        options.putAll(flags);
        showSpecification();
        saved = false;
    }

    /**
     * Saves the specification to a settings file chosen by the user.
     */
    void saveSettings(ActionEvent evt) {
        takePendingEdit();
        File file = chooseFile("Save Settings", true);
        if (file == null) {
            return;
        }
        try {
            Document doc = newXmlDocument("EMIFilterSettings");
            writeSpecification(doc, doc.getDocumentElement());
            writeXmlFile(doc, file);
        } catch (IOException ex) {
            showMessage("Cannot save settings", "The settings cannot be saved:\n" + ex.getMessage(), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Restores the default specification.
     */
    void resetSettings(ActionEvent evt) {
        resetSpecification();
        showSpecification();
        saved = false;
    }

    /**
     * Toolbar Reset: the same as File, Reset Settings.
     */
    void onReset(ActionEvent evt) {
        resetSettings(evt);
    }

    /**
     * Hands the specification to the optimizer now, as a run does.
     */
    void onApply(ActionEvent evt) {
        takePendingEdit();
        applySpecification();
    }

    /**
     * Opens the help on defining a filter design space.
     */
    void reportDocManual(ActionEvent evt) {
        AboutDialog help = new AboutDialog(this, true, true);
        help.setLocationRelativeTo(this);
        help.setVisible(true);
    }

    /**
     * Toolbar Help: the same as Help, Defining a Design Space.
     */
    void onHelp(ActionEvent evt) {
        reportDocManual(evt);
    }

    /**
     * Opens the help on the filter circuit models.
     */
    void reportDocChecks(ActionEvent evt) {
        ModelHelpDialog help = new ModelHelpDialog(this, true);
        help.setLocationRelativeTo(this);
        help.setVisible(true);
    }

    /**
     * Opens the About box.
     */
    void reportDocAbout(ActionEvent evt) {
        AboutDialog about = new AboutDialog(this, true);
        about.setLocationRelativeTo(this);
        about.setVisible(true);
    }

    /**
     * Opens the optimization settings (thread count, genetic approach).
     */
    void showPreferences(ActionEvent evt) {
        OptimizationSettingsDialog dialog = new OptimizationSettingsDialog(this, true, optimizer);
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
    }

    /**
     * Ends the program: offers to save unsaved changes, stops a run and shuts the simulators down.
     */
    void exitApplication(ActionEvent evt) {
        takePendingEdit();
        if (!saved || !designSpaceText().equals(savedDesignSpace)) {
            int answer = JOptionPane.showConfirmDialog(this, "The project has unsaved changes. Save them?",
                    "Exit", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (answer == JOptionPane.CANCEL_OPTION || answer == JOptionPane.CLOSED_OPTION
                    || (answer == JOptionPane.YES_OPTION && !saveProjectFile())) {
                return;
            }
        }
        // A run is stopped and ends before its simulators are shut down.
        optimizer.enabled = false;
        try {
            awaitRun();
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }
        optimizer.shutdownSimulators();
        outputWindow.dispose();
        dispose();
        System.exit(0);
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Handlers: models, folders, database, design space ">
    /**
     * Opens the DM model files of the stage counts for editing.
     */
    void selectDmModels(ActionEvent evt) {
        ModelFileDialog dialog = new ModelFileDialog(this, true, dmModelFiles, dmModelsArea, false, EECorePanel.MAX_STAGES,
                inputFolder, modelsPath);
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
        showModelFiles(dmModelsArea, dmModelFiles);
        optimizer.setModelPaths(dmModelFiles, cmModelFiles);
    }

    /**
     * Opens the CM model files of the stage counts for editing.
     */
    void selectCmModels(ActionEvent evt) {
        ModelFileDialog dialog = new ModelFileDialog(this, true, cmModelFiles, cmModelsArea, true, EECorePanel.MAX_STAGES,
                inputFolder, modelsPath);
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
        showModelFiles(cmModelsArea, cmModelFiles);
        optimizer.setModelPaths(dmModelFiles, cmModelFiles);
    }

    /**
     * Asks for the converter's signal files one after another (DM phases a to c, then CM) and
     * applies those chosen.
     */
    void loadConverterData(ActionEvent evt) {
        boolean dm = chooseSignalFile(0) && chooseSignalFile(1) && chooseSignalFile(2);
        boolean cm = chooseSignalFile(3);
        dmSignalsApplied |= dm;
        cmSignalApplied |= cm;
        applyDmSignalsCheck.setSelected(dmSignalsApplied);
        applyCmSignalCheck.setSelected(cmSignalApplied);
        applyConverterData();
    }

    /**
     * Asks for the folder in which model and converter files are looked for.
     */
    void browseInputFolder(ActionEvent evt) {
        JFileChooser chooser = new JFileChooser(new File(inputFolder));
        chooser.setDialogTitle("Input Folder");
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            inputFolder = chooser.getSelectedFile().getAbsolutePath();
            inputFolderField.setText(inputFolder);
        }
    }

    /**
     * Asks for the file to which runs append their results.
     */
    void browseOutputFolder(ActionEvent evt) {
        JFileChooser chooser = new JFileChooser(new File(resultFile).getParentFile());
        chooser.setDialogTitle("Result File");
        chooser.setSelectedFile(new File(resultFile));
        if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            resultFile = chooser.getSelectedFile().getAbsolutePath();
            resultFileField.setText(resultFile);
            optimizer.setOutputFilePath(resultFile);
        }
    }

    /**
     * Shows the core material of the inductor design shown in the database window.
     */
    void selectCoreMaterial(ActionEvent evt) {
        optimizer.selectCoreMaterial(eeCorePanel.getSelectedInductorDesign().getCoreMaterial());
    }

    /**
     * Shows the round wire shapes (all wires of the database are round) in the database window.
     */
    void selectWireType(ActionEvent evt) {
        optimizer.selectWindingShape(true);
    }

    /**
     * Shows the first capacitor series or capacitor of the capacitor design space shown in the
     * database window (the capacitors, when the design space names none).
     */
    void selectCapacitors(ActionEvent evt) {
        CapacitorDesignSpace space = eeCorePanel.getSelectedCapacitorSpace();
        List series = space.isCustom() || !space.isNamesGiven() ? null : space.getSeries();
        List capacitors = space.isCustom() || space.isNamesGiven() ? null : space.getCapacitors();
        if (series != null && !series.isEmpty()) {
            optimizer.selectCapacitorSeries((GeneralDBRecord) series.get(0));
        } else {
            optimizer.selectCapacitor(capacitors != null && !capacitors.isEmpty()
                    ? (GeneralDBRecord) capacitors.get(0) : null);
        }
    }

    /**
     * Shows the core shapes in the database window when checked, the core material in use when
     * unchecked.
     */
    void changeCoreType(ItemEvent evt) {
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            optimizer.selectCoreShape();
        } else {
            selectCoreMaterial(null);
        }
    }

    /**
     * Opens the DM inductor design of the stage shown.
     */
    void editDM(ActionEvent evt) {
        eeCorePanel.editInductor(true);
    }

    /**
     * Opens the CM inductor design of the stage shown.
     */
    void editCM(ActionEvent evt) {
        eeCorePanel.editInductor(false);
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Handlers: run ">
    /**
     * Starts a run after checking the specification and the design space.
     */
    void startOptimization(ActionEvent evt) {
        startRun(true);
    }

    /**
     * Toolbar Start: the same as Optimization, Start.
     */
    void onStart(ActionEvent evt) {
        startOptimization(evt);
    }

    /**
     * Run button of the specification: the same as Optimization, Start.
     */
    void onRunAction(ActionEvent evt) {
        startOptimization(evt);
    }

    /**
     * Starts a run without checking the specification and the design space.
     */
    void startWithoutChecks(ActionEvent evt) {
        startRun(false);
    }

    /**
     * Stops the run: the search loops of the optimizer end when they see it disabled.
     */
    void stopOptimization(ActionEvent evt) {
        optimizer.enabled = false;
    }

    /**
     * Toolbar Stop: the same as Optimization, Stop.
     */
    void onStop(ActionEvent evt) {
        stopOptimization(evt);
    }

    /**
     * Cancel of the progress window: stops the run.
     */
    void onCancel(ActionEvent evt) {
        stopOptimization(evt);
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Handlers: results ">
    /**
     * Opens the design shown in a window of its own.
     */
    void showResults(ActionEvent evt) {
        FilterDesign design = shownDesign();
        if (design != null) {
            ResultsFrame frame = new ResultsFrame(design);
            frame.setLocationRelativeTo(this);
            frame.setVisible(true);
        }
    }

    /**
     * Plots the DM and CM attenuation of the design shown over frequency: the product of its
     * stages' LC low-pass transfer functions.
     */
    void plotAttenuation(ActionEvent evt) {
        FilterDesign design = shownDesign();
        if (design == null) {
            return;
        }
        XYSeries dm = new XYSeries("DM attenuation");
        XYSeries cm = new XYSeries("CM attenuation");
        double fmin = value("GridFrequency");
        double ceq = value("CmLoadEquivalentCapacitance");
        double cg = value("CmLoadGroundCapacitance");
        double cf = value("FeedbackCapacitance");
        for (int i = 0; i <= 400; i++) {
            double f = fmin * Math.pow(PLOT_FREQUENCY_MAX / fmin, i / 400.0);
            double w2 = Math.pow(2 * Math.PI * f, 2);
            double adm = 0;
            double acm = 0;
            for (int s = 1; s <= design.getStageCount(); s++) {
                adm += 20 * Math.log10(Math.abs(1 - w2 * design.getDmInductor(s).getInductance()
                        * design.getDmCapacitor(s).getCapacitance()));
                acm += 20 * Math.log10(Math.abs(1 - w2 * design.getCmInductor(s).getInductance()
                        * design.getCmCapacitor(s).getCapacitance()));
            }
            // The CM load adds the run's factor K = (C.eq + C.g) / C.eq, in its feedback form when C.f is set.
            acm += 20 * Math.log10((w2 * cf * ceq * cg + 2 * Math.PI * f * cf * ceq / 17 + ceq + cg) / ceq);
            dm.add(f, adm);
            cm.add(f, acm);
        }
        XYSeriesCollection data = new XYSeriesCollection(dm);
        data.addSeries(cm);
        JFreeChart chart = ChartFactory.createXYLineChart("Attenuation of the " + design.getStageCount()
                + "-stage filter", "Frequency [Hz]", "Attenuation [dB]", data, PlotOrientation.VERTICAL, true, true, false);
        chart.getXYPlot().setDomainAxis(new LogAxis("Frequency [Hz]"));
        showChart("Filter Attenuation", chart);
    }

    /**
     * Plots the spectrum of the converter current (DM, phase a) up to the highest EMI frequency:
     * the DM model of the design shown (or of the lowest stage count) is simulated once with the
     * specification's supply and the converter data in use.
     */
    void plotSpectrum(ActionEvent evt) {
        takePendingEdit();
        int stages = chosenDesign != null ? chosenDesign.getStageCount() : (int) value("MinStages");
        double f = value("GridFrequency");
        double tEnd = value("DmPeriods") / f;
        int harmonics = (int) Math.ceil(value("MaxEmiFrequency") / f);
        double[][] fourier;
        try {
            GeckoRemoteObject simulator = new GeckoRemoteObject();
            simulator.openFile(dmModelFiles.get(stages));
            GeckoSetup setup = new GeckoSetup();
            setup.setInverterSources(simulator, value("GridVoltage"), f);
            setup.applyTiming(simulator, value("DmTimeStep"), tEnd);
            if (dmSignalsApplied) {
                setup.setSignalFileNames(simulator, signalFiles[0].getAbsolutePath(),
                        signalFiles[1].getAbsolutePath(), signalFiles[2].getAbsolutePath());
            }
            simulator.runSimulation();
            Waveform current = setup.getInductorCurrentWaveforms(simulator, tEnd - 1 / f, tEnd, stages)[0];
            simulator.shutdown();
            fourier = current.doFourier(harmonics);
        } catch (FileNotFoundException | RuntimeException ex) {
            showMessage("Cannot plot spectrum", "The converter current cannot be simulated:\n" + ex.getMessage(),
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        XYSeries series = new XYSeries("Converter current, DM phase a");
        for (int k = 1; k <= harmonics; k++) {
            if (fourier[0][k] > 0) {
                series.add(k * f, fourier[0][k]);
            }
        }
        JFreeChart chart = ChartFactory.createXYLineChart("Spectrum of the converter current", "Frequency [Hz]",
                "Amplitude [A]", new XYSeriesCollection(series), PlotOrientation.VERTICAL, true, true, false);
        chart.getXYPlot().setRangeAxis(new LogAxis("Amplitude [A]"));
        showChart("Converter Spectrum", chart);
    }

    /**
     * Writes the result text of the best design of every stage count to a file.
     */
    void saveResultsAs(ActionEvent evt) {
        List<FilterDesign> designs = resultDesigns();
        File file = designs == null ? null : chooseResultFile("Save Results As", "Text files (*.txt)", "txt");
        if (file == null) {
            return;
        }
        try (Writer out = new FileWriter(file)) {
            for (FilterDesign d : designs) {
                out.write("Best " + d.getStageCount() + "-stage EMI filter design:\n" + d + "\n\n");
            }
        } catch (IOException ex) {
            showMessage("Cannot save results", "The results cannot be saved:\n" + ex.getMessage(), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Writes every non-dominated design of the last run to a CSV file: stages, losses, volume,
     * efficiency, power density and the components of each stage.
     */
    void exportResults(ActionEvent evt) {
        if (resultDesigns() == null) {
            return;
        }
        File file = chooseResultFile("Export Results", "Comma-separated value files (*.csv)", "csv");
        if (file == null) {
            return;
        }
        List[] pareto = paretoDesigns;
        try (Writer out = new FileWriter(file)) {
            out.write("Stages,Losses [W],Volume [L],Efficiency,Power density [kW/L]");
            for (int s = 1; s <= EECorePanel.MAX_STAGES; s++) {
                out.write(",LDM" + s + " [H],CDM" + s + " [F],LCM" + s + " [H],CCM" + s + " [F]");
            }
            for (List l : pareto) {
                for (Object o : l == null ? new ArrayList() : l) {
                    FilterDesign d = (FilterDesign) o;
                    out.write("\n" + d.getStageCount() + "," + d.getLosses() + "," + d.getVolume() * 1e3 + ","
                            + d.getEfficiency() + "," + d.getPowerDensity() / 1e6);
                    for (int s = 1; s <= d.getStageCount(); s++) {
                        out.write("," + d.getDmInductor(s).getInductance() + "," + d.getDmCapacitor(s).getCapacitance()
                                + "," + d.getCmInductor(s).getInductance() + "," + d.getCmCapacitor(s).getCapacitance());
                    }
                }
            }
            out.write("\n");
        } catch (IOException ex) {
            showMessage("Cannot export results", "The results cannot be exported:\n" + ex.getMessage(), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Toolbar Export: the same as File, Export Results.
     */
    void onExport(ActionEvent evt) {
        exportResults(evt);
    }

    /**
     * Drops the results of the last run and empties the results view.
     */
    void clearResults(ActionEvent evt) {
        bestDesigns = null;
        paretoDesigns = null;
        refreshResults();
    }

    /**
     * Toolbar Clear: the same as Results, Clear Results.
     */
    void onClear(ActionEvent evt) {
        clearResults(evt);
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Handlers: specification ">
    /**
     * Grid voltage field (the converter's input).
     */
    void updateInputValue(PropertyChangeEvent evt) {
        takeFormatted("GridVoltage", evt);
    }

    /**
     * Output power field.
     */
    void updateOutputValue(PropertyChangeEvent evt) {
        takeFormatted("OutputPower", evt);
    }

    /**
     * Volume limit field.
     */
    void onPropertyChanged(PropertyChangeEvent evt) {
        takeFormatted("VolumeLimit", evt);
    }

    /**
     * Loss limit field.
     */
    void relay25PropertyChange(PropertyChangeEvent evt) {
        takeFormatted("LossLimit", evt);
    }

    /**
     * Grid frequency spinner.
     */
    void updateF(ChangeEvent evt) {
        takeSpinner("GridFrequency", evt);
    }

    /**
     * Attenuation frequency spinner: the frequency from which the unfiltered emissions must be
     * attenuated.
     */
    void updateFminNoFilt(ChangeEvent evt) {
        takeSpinner("AttenuationFrequency", evt);
    }

    /**
     * Highest EMI frequency spinner.
     */
    void updateHf(ChangeEvent evt) {
        takeSpinner("MaxEmiFrequency", evt);
    }

    /**
     * Ambient temperature spinner (the temperature around the cores).
     */
    void updateHCore(ChangeEvent evt) {
        takeSpinner("AmbientTemperature", evt);
    }

    /**
     * Lowest stage count spinner.
     */
    void updateI(ChangeEvent evt) {
        takeSpinner("MinStages", evt);
    }

    /**
     * Highest stage count spinner.
     */
    void updateN(ChangeEvent evt) {
        takeSpinner("MaxStages", evt);
    }

    /**
     * Lo/2 inductance spinner.
     */
    void updateIr(ChangeEvent evt) {
        takeSpinner("LoHalfInductance", evt);
    }

    /**
     * DM simulated periods spinner.
     */
    void onValueChanged(ChangeEvent evt) {
        takeSpinner("DmPeriods", evt);
    }

    /**
     * CM simulated periods spinner.
     */
    void relay07StateChanged(ChangeEvent evt) {
        takeSpinner("CmPeriods", evt);
    }

    /**
     * DM attenuation spinner.
     */
    void relay17StateChanged(ChangeEvent evt) {
        takeSpinner("DmAttenuation", evt);
    }

    /**
     * CM attenuation spinner.
     */
    void relay40StateChanged(ChangeEvent evt) {
        takeSpinner("CmAttenuation", evt);
    }

    /**
     * DM weight p spinner.
     */
    void relay41StateChanged(ChangeEvent evt) {
        takeSpinner("DmWeightPrimary", evt);
    }

    /**
     * DM weight s spinner.
     */
    void relay45StateChanged(ChangeEvent evt) {
        takeSpinner("DmWeightSecondary", evt);
    }

    /**
     * DM weight t spinner.
     */
    void relay52StateChanged(ChangeEvent evt) {
        takeSpinner("DmWeightTertiary", evt);
    }

    /**
     * Loss weight slider (0 to 100 for a weight of 0 to 1).
     */
    void onSliderChanged(ChangeEvent evt) {
        put("LossWeight", ((JSlider) evt.getSource()).getValue() / 100.0);
    }

    /**
     * CM load C.eq field.
     */
    void relay01ActionPerformed(ActionEvent evt) {
        takeText("CmLoadEquivalentCapacitance", ceqField);
    }

    /**
     * CM load C.g field.
     */
    void relay02ActionPerformed(ActionEvent evt) {
        takeText("CmLoadGroundCapacitance", cgField);
    }

    /**
     * DM time step field.
     */
    void relay03ActionPerformed(ActionEvent evt) {
        takeText("DmTimeStep", dmTimeStepField);
    }

    /**
     * CM time step field.
     */
    void relay04ActionPerformed(ActionEvent evt) {
        takeText("CmTimeStep", cmTimeStepField);
    }

    /**
     * DM capacitance budget field.
     */
    void relay05ActionPerformed(ActionEvent evt) {
        takeText("DmCapacitorBudget", dmBudgetField);
    }

    /**
     * Stage 1 DM capacitance field.
     */
    void relay06ActionPerformed(ActionEvent evt) {
        takeText("DmCapacitorOffset", dmOffsetField);
    }

    /**
     * CM capacitance budget field.
     */
    void relay09ActionPerformed(ActionEvent evt) {
        takeText("CmCapacitorBudget", cmBudgetField);
    }

    /**
     * Stage 1 CM capacitance field.
     */
    void relay10ActionPerformed(ActionEvent evt) {
        takeText("CmCapacitorOffset", cmOffsetField);
    }

    /**
     * Feedback capacitance field.
     */
    void relay11ActionPerformed(ActionEvent evt) {
        takeText("FeedbackCapacitance", feedbackField);
    }

    /**
     * "Lowest stage count only" check box.
     */
    void relay12ActionPerformed(ActionEvent evt) {
        takeFlag("SingleStage", singleStageCheck.isSelected());
    }

    /**
     * Stage 1 DM capacitance check box: stage 1 gets a capacitance of its own.
     */
    void relay13ActionPerformed(ActionEvent evt) {
        takeFlag("DmOffsetUsed", dmOffsetCheck.isSelected());
    }

    /**
     * Stage 1 CM capacitance check box.
     */
    void relay14ActionPerformed(ActionEvent evt) {
        takeFlag("CmOffsetUsed", cmOffsetCheck.isSelected());
    }

    /**
     * "DM: one design for all stages" check box.
     */
    void relay15ActionPerformed(ActionEvent evt) {
        takeFlag("DmShared", dmSharedCheck.isSelected());
    }

    /**
     * "DM: later stages share a design" check box.
     */
    void relay16ActionPerformed(ActionEvent evt) {
        takeFlag("DmTailShared", dmTailSharedCheck.isSelected());
    }

    /**
     * "CM: one design for all stages" check box.
     */
    void relay19ActionPerformed(ActionEvent evt) {
        takeFlag("CmShared", cmSharedCheck.isSelected());
    }

    /**
     * "CM: later stages share a design" check box.
     */
    void relay20ActionPerformed(ActionEvent evt) {
        takeFlag("CmTailShared", cmTailSharedCheck.isSelected());
    }

    /**
     * Volume limit check box.
     */
    void onItemChanged(ItemEvent evt) {
        takeFlag("VolumeLimitUsed", evt.getStateChange() == ItemEvent.SELECTED);
    }

    /**
     * Loss limit check box.
     */
    void onSelectionChanged(ItemEvent evt) {
        takeFlag("LossLimitUsed", evt.getStateChange() == ItemEvent.SELECTED);
    }

    /**
     * Brute force radio button.
     */
    void relay08ItemStateChanged(ItemEvent evt) {
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            takeFlag("GeneticSearch", false);
        }
    }

    /**
     * Genetic radio button.
     */
    void relay56ItemStateChanged(ItemEvent evt) {
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            takeFlag("GeneticSearch", true);
        }
    }

    /**
     * DM filter check box: a DM filter that is off has no DM attenuation to reach.
     */
    void toggleDmFilter(ActionEvent evt) {
        takeFlag("DmFilter", dmFilterCheck.isSelected());
    }

    /**
     * CM filter check box.
     */
    void toggleCmFilter(ActionEvent evt) {
        takeFlag("CmFilter", cmFilterCheck.isSelected());
    }

    /**
     * EMI standard combo: sets the frequency from which the standard limits the emissions.
     */
    void selectEmiStandard(ActionEvent evt) {
        int i = emiStandardCombo.getSelectedIndex();
        if (i > 0) {
            attenuationFrequencySpinner.setValue(EMI_FREQUENCIES[i] / scale("AttenuationFrequency"));
        }
    }

    /**
     * Topology combo: sets the sharing of designs between the stages, DM and CM alike.
     */
    void selectTopology(ActionEvent evt) {
        int i = topologyCombo.getSelectedIndex();
        takeFlag("DmTailShared", i == 1);
        takeFlag("CmTailShared", i == 1);
        takeFlag("DmShared", i == 2);
        takeFlag("CmShared", i == 2);
    }

    /**
     * Selects all of a field's text when it gets the focus, so typing replaces it.
     */
    void focusHandlerFocusGained(FocusEvent evt) {
        ((JTextComponent) evt.getComponent()).selectAll();
    }

    /**
     * Takes the text typed into a field when it loses the focus.
     */
    void focusHandlerFocusLost(FocusEvent evt) {
        if (evt.getComponent().getParent() instanceof JSpinner.DefaultEditor
                && !((JFormattedTextField) evt.getComponent()).isEditValid()) {
            showMessage("Value refused", "\"" + ((JTextField) evt.getComponent()).getText()
                    + "\" is refused: the value must be a number within the field's range.", JOptionPane.ERROR_MESSAGE);
        }
        if (!editTaken && !evt.isTemporary()) {
            ((JTextField) evt.getComponent()).postActionEvent();
        }
    }

    /**
     * Takes the text being edited when the tab changes, and sizes the charts of the results view
     * when its tab is shown (they fill their containers only once these are laid out).
     */
    void onTabChanged(ChangeEvent evt) {
        takePendingEdit();
        if (((JTabbedPane) evt.getSource()).getSelectedComponent() == resultsTab) {
            resultsPanel.expandCharts(null);
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Handlers: menus and buttons without a named listener ">
    /**
     * Apply DM signal files check box.
     */
    void relay21ActionPerformed(ActionEvent evt) {
        dmSignalsApplied = applyDmSignalsCheck.isSelected();
        applyConverterData();
    }

    /**
     * Apply CM signal file check box.
     */
    void relay23ActionPerformed(ActionEvent evt) {
        cmSignalApplied = applyCmSignalCheck.isSelected();
        applyConverterData();
    }

    /**
     * DM signal file field, phase a.
     */
    void relay26ActionPerformed(ActionEvent evt) {
        takeSignalFile(0);
    }

    /**
     * DM signal file field, phase b.
     */
    void relay27ActionPerformed(ActionEvent evt) {
        takeSignalFile(1);
    }

    /**
     * DM signal file field, phase c.
     */
    void relay28ActionPerformed(ActionEvent evt) {
        takeSignalFile(2);
    }

    /**
     * CM signal file field.
     */
    void relay29ActionPerformed(ActionEvent evt) {
        takeSignalFile(3);
    }

    /**
     * Input folder field; an empty folder is refused.
     */
    void relay30ActionPerformed(ActionEvent evt) {
        String text = inputFolderField.getText().trim();
        if (text.isEmpty()) {
            showMessage("Value refused", "The input folder must not be empty.", JOptionPane.ERROR_MESSAGE);
            inputFolderField.setText(inputFolder);
        } else {
            inputFolder = text;
        }
        editTaken = true;
    }

    /**
     * Result file field; an empty file name is refused.
     */
    void relay31ActionPerformed(ActionEvent evt) {
        String text = resultFileField.getText().trim();
        if (text.isEmpty()) {
            showMessage("Value refused", "The result file must not be empty.", JOptionPane.ERROR_MESSAGE);
            resultFileField.setText(resultFile);
        } else {
            resultFile = text;
            optimizer.setOutputFilePath(resultFile);
        }
        editTaken = true;
    }

    /**
     * Best designs combo: lists the non-dominated designs of the chosen stage count and shows its
     * best design.
     */
    void relay32ActionPerformed(ActionEvent evt) {
        DesignItem item = (DesignItem) bestCombo.getSelectedItem();
        if (item == null) {
            return;
        }
        paretoCombo.removeAllItems();
        for (Object d : item.getParetoDesigns()) {
            paretoCombo.addItem(new DesignItem(this, (FilterDesign) d, item.getParetoDesigns()));
        }
        paretoCombo.setSelectedIndex(item.getParetoDesigns().indexOf(item.getDesign()));
        showDesign(item.getDesign());
    }

    /**
     * Non-dominated designs combo: shows the chosen design.
     */
    void relay34ActionPerformed(ActionEvent evt) {
        DesignItem item = (DesignItem) paretoCombo.getSelectedItem();
        if (item != null) {
            showDesign(item.getDesign());
        }
    }

    /**
     * File, Save Project As: saves the project to a file chosen by the user.
     */
    void relay35ActionPerformed(ActionEvent evt) {
        takePendingEdit();
        File file = chooseFile("Save Project As", true);
        if (file != null) {
            saveProjectTo(file);
        }
    }

    /**
     * Edit, Additional Components: opens the editor of additional circuit components.
     */
    void relay36ActionPerformed(ActionEvent evt) {
        componentEditor.setLocationRelativeTo(this);
        componentEditor.setVisible(true);
    }

    /**
     * View, Output Window: shows what the program prints.
     */
    void relay37ActionPerformed(ActionEvent evt) {
        outputWindow.setVisible(true);
    }

    /**
     * View, Clear Output: empties the output window.
     */
    void relay38ActionPerformed(ActionEvent evt) {
        outputWindow.clearOutput();
    }

    /**
     * Results, Design Details: opens the details of the design shown by stage.
     */
    void relay39ActionPerformed(ActionEvent evt) {
        FilterDesign design = shownDesign();
        if (design != null) {
            new DetailsDialog(design).setVisible(true);
        }
    }

    /**
     * Database, Cores in Use: shows the first core of the inductor design shown.
     */
    void relay42ActionPerformed(ActionEvent evt) {
        List<GeneralDBRecord> cores = eeCorePanel.getSelectedInductorDesign().getCores();
        optimizer.selectCore(cores.isEmpty() ? null : cores.get(0));
    }

    /**
     * Database, Wires in Use: shows the first wire of the inductor design shown.
     */
    void relay43ActionPerformed(ActionEvent evt) {
        optimizer.selectWinding(wireInUse());
    }

    /**
     * Database, Conductor Material: shows the conductor material of the first wire of the inductor
     * design shown.
     */
    void relay44ActionPerformed(ActionEvent evt) {
        GeneralDBRecord wire = wireInUse();
        GeckoDB db = optimizer.getDatabase();
        optimizer.selectConductorMaterial(wire == null ? null
                : (DBRecord) db.getRecord(GeckoDB.CONDUCTOR_MATERIALS, String.valueOf(wire.getFieldData("CONDUCTOR_MATERIAL"))));
    }

    /**
     * @return the first wire the inductor design shown uses, or null
     */
    private GeneralDBRecord wireInUse() {
        InductorDesign design = eeCorePanel.getSelectedInductorDesign();
        List<GeneralDBRecord> wires = design.getWires().isEmpty() ? design.getWiresOfKind() : design.getWires();
        return wires.isEmpty() ? null : wires.get(0);
    }

    /**
     * File, New Project: the default specification and design space, no project file.
     */
    void relay46ActionPerformed(ActionEvent evt) {
        resetSettings(evt);
        eeCorePanel.resetPanel();
        projectFile = null;
        saved = true;
        savedDesignSpace = designSpaceText();
        updateTitle();
    }

    /**
     * Browse button of the DM signal file, phase a.
     */
    void relay47ActionPerformed(ActionEvent evt) {
        chooseSignalFile(0);
    }

    /**
     * Browse button of the DM signal file, phase b.
     */
    void relay48ActionPerformed(ActionEvent evt) {
        chooseSignalFile(1);
    }

    /**
     * Browse button of the DM signal file, phase c.
     */
    void relay49ActionPerformed(ActionEvent evt) {
        chooseSignalFile(2);
    }

    /**
     * Browse button of the CM signal file.
     */
    void relay50ActionPerformed(ActionEvent evt) {
        chooseSignalFile(3);
    }

    /**
     * Help button of the models: the same as Help, Filter Models.
     */
    void relay51ActionPerformed(ActionEvent evt) {
        reportDocChecks(evt);
    }

    /**
     * Open in Window button of the results: the same as Results, Show Results.
     */
    void relay53ActionPerformed(ActionEvent evt) {
        showResults(evt);
    }

    /**
     * Plot Attenuation button of the results: the same as Results, Plot Attenuation.
     */
    void relay54ActionPerformed(ActionEvent evt) {
        plotAttenuation(evt);
    }

    /**
     * Plot Spectrum button of the results: the same as Results, Plot Spectrum.
     */
    void relay55ActionPerformed(ActionEvent evt) {
        plotSpectrum(evt);
    }

    /**
     * Save Results button of the results: the same as File, Save Results As.
     */
    void relay57ActionPerformed(ActionEvent evt) {
        saveResultsAs(evt);
    }
    // </editor-fold>

    /**
     * Lays out the rows of a form panel in aligned columns; a null leaves its cell empty.
     */
    private static void layoutRows(JPanel panel, String title, Component[][] rows) {
        panel.setBorder(BorderFactory.createTitledBorder(title));
        GroupLayout layout = new GroupLayout(panel);
        panel.setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        int columns = 0;
        for (Component[] r : rows) {
            columns = Math.max(columns, r.length);
        }
        GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
        for (int c = 0; c < columns; c++) {
            GroupLayout.ParallelGroup column = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
            for (Component[] r : rows) {
                if (c < r.length && r[c] != null) {
                    column.addComponent(r[c]);
                }
            }
            horizontal.addGroup(column);
        }
        GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
        for (Component[] r : rows) {
            GroupLayout.ParallelGroup line = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
            for (Component cell : r) {
                if (cell != null) {
                    line.addComponent(cell, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE);
                }
            }
            vertical.addGroup(line);
        }
        layout.setHorizontalGroup(horizontal);
        layout.setVerticalGroup(vertical);
    }

    /**
     * @return a label for the specification number of the given name
     */
    private static JLabel numberLabel(String name) {
        return new JLabel(label(name));
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        toolBar = new JToolBar();
        openButton = new JButton();
        saveButton = new JButton();
        resetButton = new JButton();
        startButton = new JButton();
        stopButton = new JButton();
        exportButton = new JButton();
        clearButton = new JButton();
        helpButton = new JButton();
        tabbedPane = new JTabbedPane();
        specificationTab = new JPanel();
        supplyPanel = new JPanel();
        gridVoltageField = new JFormattedTextField();
        gridFrequencySpinner = new JSpinner();
        outputPowerField = new JFormattedTextField();
        loHalfSpinner = new JSpinner();
        ceqField = new JTextField();
        cgField = new JTextField();
        ambientSpinner = new JSpinner();
        emiPanel = new JPanel();
        emiStandardCombo = new JComboBox();
        attenuationFrequencySpinner = new JSpinner();
        dmFilterCheck = new JCheckBox();
        dmAttenuationSpinner = new JSpinner();
        cmFilterCheck = new JCheckBox();
        cmAttenuationSpinner = new JSpinner();
        maxEmiFrequencySpinner = new JSpinner();
        capacitorPanel = new JPanel();
        dmBudgetField = new JTextField();
        dmOffsetCheck = new JCheckBox();
        dmOffsetField = new JTextField();
        cmBudgetField = new JTextField();
        cmOffsetCheck = new JCheckBox();
        cmOffsetField = new JTextField();
        feedbackField = new JTextField();
        stagePanel = new JPanel();
        minStagesSpinner = new JSpinner();
        maxStagesSpinner = new JSpinner();
        singleStageCheck = new JCheckBox();
        topologyCombo = new JComboBox();
        dmSharedCheck = new JCheckBox();
        dmTailSharedCheck = new JCheckBox();
        cmSharedCheck = new JCheckBox();
        cmTailSharedCheck = new JCheckBox();
        simulationPanel = new JPanel();
        dmTimeStepField = new JTextField();
        dmPeriodsSpinner = new JSpinner();
        cmTimeStepField = new JTextField();
        cmPeriodsSpinner = new JSpinner();
        goalPanel = new JPanel();
        lossWeightSlider = new JSlider();
        volumeLimitCheck = new JCheckBox();
        volumeLimitField = new JFormattedTextField();
        lossLimitCheck = new JCheckBox();
        lossLimitField = new JFormattedTextField();
        dmWeightPSpinner = new JSpinner();
        dmWeightSSpinner = new JSpinner();
        dmWeightTSpinner = new JSpinner();
        bruteForceRadio = new JRadioButton();
        geneticRadio = new JRadioButton();
        applyButton = new JButton();
        runButton = new JButton();
        eeCorePanel = new EECorePanel();
        modelsTab = new JPanel();
        modelFilesPanel = new JPanel();
        dmModelsArea = new JTextArea();
        cmModelsArea = new JTextArea();
        selectDmButton = new JButton();
        selectCmButton = new JButton();
        modelHelpButton = new JButton();
        inputFolderField = new JTextField();
        inputFolderButton = new JButton();
        resultFileField = new JTextField();
        resultFileButton = new JButton();
        converterPanel = new JPanel();
        applyDmSignalsCheck = new JCheckBox();
        dmSignal1Field = new JTextField();
        dmSignal2Field = new JTextField();
        dmSignal3Field = new JTextField();
        dmSignal1Button = new JButton();
        dmSignal2Button = new JButton();
        dmSignal3Button = new JButton();
        applyCmSignalCheck = new JCheckBox();
        cmSignalField = new JTextField();
        cmSignalButton = new JButton();
        loadConverterButton = new JButton();
        resultsTab = new JPanel();
        bestCombo = new JComboBox();
        paretoCombo = new JComboBox();
        openWindowButton = new JButton();
        plotAttenuationButton = new JButton();
        plotSpectrumButton = new JButton();
        saveResultsButton = new JButton();
        designLabel = new JLabel();
        paretoContainer = new JPanel();
        designContainer = new JPanel();
        resultsPanel = new ResultsPanel();
        menuBar = new JMenuBar();
        fileMenu = new JMenu();
        newProjectItem = new JMenuItem();
        openProjectItem = new JMenuItem();
        saveProjectItem = new JMenuItem();
        saveProjectAsItem = new JMenuItem();
        loadSettingsItem = new JMenuItem();
        saveSettingsItem = new JMenuItem();
        resetSettingsItem = new JMenuItem();
        saveResultsItem = new JMenuItem();
        exportResultsItem = new JMenuItem();
        exitItem = new JMenuItem();
        editMenu = new JMenu();
        preferencesItem = new JMenuItem();
        componentsItem = new JMenuItem();
        editDmItem = new JMenuItem();
        editCmItem = new JMenuItem();
        databaseMenu = new JMenu();
        coreMaterialItem = new JMenuItem();
        coreShapesItem = new JCheckBoxMenuItem();
        coresItem = new JMenuItem();
        wireTypeItem = new JMenuItem();
        wiresItem = new JMenuItem();
        conductorItem = new JMenuItem();
        capacitorsItem = new JMenuItem();
        optimizationMenu = new JMenu();
        startItem = new JMenuItem();
        startWithoutChecksItem = new JMenuItem();
        stopItem = new JMenuItem();
        resultsMenu = new JMenu();
        showResultsItem = new JMenuItem();
        detailsItem = new JMenuItem();
        plotAttenuationItem = new JMenuItem();
        plotSpectrumItem = new JMenuItem();
        clearResultsItem = new JMenuItem();
        viewMenu = new JMenu();
        outputWindowItem = new JMenuItem();
        clearOutputItem = new JMenuItem();
        helpMenu = new JMenu();
        manualItem = new JMenuItem();
        modelsHelpItem = new JMenuItem();
        aboutItem = new JMenuItem();

        DocumentChangeListener documentChangeListener = new DocumentChangeListener(this);
        ChangedFlagListener changedFlagListener = new ChangedFlagListener(this);
        FocusHandler focusHandler = new FocusHandler(this);

        // The close box asks about unsaved changes first (processWindowEvent).
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        toolBar.setFloatable(false);
        openButton.setText("Open");
        openButton.setToolTipText("Open a project");
        openButton.addActionListener(new LoadListener(this));
        toolBar.add(openButton);
        saveButton.setText("Save");
        saveButton.setToolTipText("Save the project");
        saveButton.addActionListener(new SaveListener(this));
        toolBar.add(saveButton);
        resetButton.setText("Reset");
        resetButton.setToolTipText("Restore the default specification");
        resetButton.addActionListener(new ResetListener(this));
        toolBar.add(resetButton);
        toolBar.addSeparator();
        startButton.setText("Start");
        startButton.setToolTipText("Check the inputs and start an optimization");
        startButton.addActionListener(new StartListener(this));
        toolBar.add(startButton);
        stopButton.setText("Stop");
        stopButton.setToolTipText("Stop the optimization");
        stopButton.addActionListener(new StopListener(this));
        toolBar.add(stopButton);
        toolBar.addSeparator();
        exportButton.setText("Export");
        exportButton.setToolTipText("Export the designs found as CSV");
        exportButton.addActionListener(new ExportListener(this));
        toolBar.add(exportButton);
        clearButton.setText("Clear");
        clearButton.setToolTipText("Clear the results");
        clearButton.addActionListener(new ClearListener(this));
        toolBar.add(clearButton);
        toolBar.addSeparator();
        helpButton.setText("Help");
        helpButton.setToolTipText("Help on defining a filter design space");
        helpButton.addActionListener(new HelpListener(this));
        toolBar.add(helpButton);

        // Specification: the texts commit on Enter and when they lose the focus.
        for (JTextField f : new JTextField[] {ceqField, cgField, dmBudgetField, dmOffsetField, cmBudgetField,
                cmOffsetField, feedbackField, dmTimeStepField, cmTimeStepField}) {
            f.setColumns(8);
            f.addFocusListener(focusHandler);
        }
        for (JTextField f : new JTextField[] {gridVoltageField, outputPowerField, volumeLimitField, lossLimitField,
                ceqField, cgField, dmBudgetField, dmOffsetField, cmBudgetField, cmOffsetField, feedbackField,
                dmTimeStepField, cmTimeStepField}) {
            f.getDocument().addDocumentListener(documentChangeListener);
            f.getDocument().addDocumentListener(changedFlagListener);
        }
        gridVoltageField.setColumns(8);
        gridVoltageField.addPropertyChangeListener(new InputValueListener(this));
        gridFrequencySpinner.setModel(new SpinnerNumberModel(50.0, 1.0, 100000.0, 1.0));
        gridFrequencySpinner.addChangeListener(new UpdateFListener(this));
        outputPowerField.setColumns(8);
        outputPowerField.addPropertyChangeListener(new OutputValueListener(this));
        loHalfSpinner.setModel(new SpinnerNumberModel(1.0, 0.001, 1000000.0, 0.1));
        loHalfSpinner.addChangeListener(new UpdateIrListener(this));
        ceqField.addActionListener(new MainFrameRelay01(this));
        cgField.addActionListener(new MainFrameRelay02(this));
        ambientSpinner.setModel(new SpinnerNumberModel(25.0, -50.0, 200.0, 1.0));
        ambientSpinner.addChangeListener(new UpdateHCoreListener(this));
        layoutRows(supplyPanel, "Supply and Converter", new Component[][] {
            {numberLabel("GridVoltage"), gridVoltageField},
            {numberLabel("GridFrequency"), gridFrequencySpinner},
            {numberLabel("OutputPower"), outputPowerField},
            {numberLabel("LoHalfInductance"), loHalfSpinner},
            {numberLabel("CmLoadEquivalentCapacitance"), ceqField},
            {numberLabel("CmLoadGroundCapacitance"), cgField},
            {numberLabel("AmbientTemperature"), ambientSpinner}});

        emiStandardCombo.setModel(new DefaultComboBoxModel(EMI_STANDARDS));
        emiStandardCombo.addActionListener(new SelectEmiStandardListener(this));
        attenuationFrequencySpinner.setModel(new SpinnerNumberModel(150.0, 0.001, 1000000.0, 1.0));
        attenuationFrequencySpinner.addChangeListener(new UpdateFminNoFiltListener(this));
        dmFilterCheck.setText("DM filter, attenuation [dB]");
        dmFilterCheck.addActionListener(new ToggleDmFilterListener(this));
        dmAttenuationSpinner.setModel(new SpinnerNumberModel(60.0, 0.0, 300.0, 1.0));
        dmAttenuationSpinner.addChangeListener(new MainFrameRelay17(this));
        cmFilterCheck.setText("CM filter, attenuation [dB]");
        cmFilterCheck.addActionListener(new ToggleCmFilterListener(this));
        cmAttenuationSpinner.setModel(new SpinnerNumberModel(60.0, 0.0, 300.0, 1.0));
        cmAttenuationSpinner.addChangeListener(new MainFrameRelay40(this));
        maxEmiFrequencySpinner.setModel(new SpinnerNumberModel(150.0, 0.001, 1000000.0, 10.0));
        maxEmiFrequencySpinner.addChangeListener(new UpdateHfListener(this));
        layoutRows(emiPanel, "EMI Requirements", new Component[][] {
            {new JLabel("EMI standard"), emiStandardCombo},
            {numberLabel("AttenuationFrequency"), attenuationFrequencySpinner},
            {dmFilterCheck, dmAttenuationSpinner},
            {cmFilterCheck, cmAttenuationSpinner},
            {numberLabel("MaxEmiFrequency"), maxEmiFrequencySpinner}});

        dmBudgetField.addActionListener(new MainFrameRelay05(this));
        dmOffsetCheck.setText(label("DmCapacitorOffset"));
        dmOffsetCheck.addActionListener(new MainFrameRelay13(this));
        dmOffsetField.addActionListener(new MainFrameRelay06(this));
        cmBudgetField.addActionListener(new MainFrameRelay09(this));
        cmOffsetCheck.setText(label("CmCapacitorOffset"));
        cmOffsetCheck.addActionListener(new MainFrameRelay14(this));
        cmOffsetField.addActionListener(new MainFrameRelay10(this));
        feedbackField.addActionListener(new MainFrameRelay11(this));
        layoutRows(capacitorPanel, "Capacitors", new Component[][] {
            {numberLabel("DmCapacitorBudget"), dmBudgetField},
            {dmOffsetCheck, dmOffsetField},
            {numberLabel("CmCapacitorBudget"), cmBudgetField},
            {cmOffsetCheck, cmOffsetField},
            {numberLabel("FeedbackCapacitance"), feedbackField}});

        minStagesSpinner.setModel(new SpinnerNumberModel(1, 1, EECorePanel.MAX_STAGES, 1));
        minStagesSpinner.addChangeListener(new UpdateIListener(this));
        maxStagesSpinner.setModel(new SpinnerNumberModel(1, 1, EECorePanel.MAX_STAGES, 1));
        maxStagesSpinner.addChangeListener(new UpdateNListener(this));
        singleStageCheck.setText("Lowest stage count only");
        singleStageCheck.addActionListener(new MainFrameRelay12(this));
        topologyCombo.setModel(new DefaultComboBoxModel(TOPOLOGIES));
        topologyCombo.addActionListener(new SelectTopologyListener(this));
        dmSharedCheck.setText("DM: one design for all stages");
        dmSharedCheck.addActionListener(new MainFrameRelay15(this));
        dmTailSharedCheck.setText("DM: later stages share a design");
        dmTailSharedCheck.addActionListener(new MainFrameRelay16(this));
        cmSharedCheck.setText("CM: one design for all stages");
        cmSharedCheck.addActionListener(new MainFrameRelay19(this));
        cmTailSharedCheck.setText("CM: later stages share a design");
        cmTailSharedCheck.addActionListener(new MainFrameRelay20(this));
        layoutRows(stagePanel, "Stages", new Component[][] {
            {numberLabel("MinStages"), minStagesSpinner},
            {numberLabel("MaxStages"), maxStagesSpinner},
            {singleStageCheck},
            {new JLabel("Topology"), topologyCombo},
            {dmSharedCheck}, {dmTailSharedCheck}, {cmSharedCheck}, {cmTailSharedCheck}});

        dmTimeStepField.addActionListener(new MainFrameRelay03(this));
        dmPeriodsSpinner.setModel(new SpinnerNumberModel(2, 1, 1000, 1));
        dmPeriodsSpinner.addChangeListener(new ValueChangeListener(this));
        cmTimeStepField.addActionListener(new MainFrameRelay04(this));
        cmPeriodsSpinner.setModel(new SpinnerNumberModel(2, 1, 1000, 1));
        cmPeriodsSpinner.addChangeListener(new MainFrameRelay07(this));
        layoutRows(simulationPanel, "Simulation", new Component[][] {
            {numberLabel("DmTimeStep"), dmTimeStepField},
            {numberLabel("DmPeriods"), dmPeriodsSpinner},
            {numberLabel("CmTimeStep"), cmTimeStepField},
            {numberLabel("CmPeriods"), cmPeriodsSpinner}});

        lossWeightSlider.setMinimum(0);
        lossWeightSlider.setMaximum(100);
        lossWeightSlider.setMajorTickSpacing(25);
        lossWeightSlider.setPaintTicks(true);
        lossWeightSlider.addChangeListener(new SliderChangeListener(this));
        volumeLimitCheck.setText(label("VolumeLimit"));
        volumeLimitCheck.addItemListener(new ItemChangeListener(this));
        volumeLimitField.setColumns(8);
        volumeLimitField.addPropertyChangeListener(new PropertyHandler(this));
        lossLimitCheck.setText(label("LossLimit"));
        lossLimitCheck.addItemListener(new SelectionListener(this));
        lossLimitField.setColumns(8);
        lossLimitField.addPropertyChangeListener(new MainFrameRelay25(this));
        dmWeightPSpinner.setModel(new SpinnerNumberModel(0.0, 0.0, 100.0, 0.01));
        dmWeightPSpinner.addChangeListener(new MainFrameRelay41(this));
        dmWeightSSpinner.setModel(new SpinnerNumberModel(0.0, 0.0, 100.0, 0.01));
        dmWeightSSpinner.addChangeListener(new MainFrameRelay45(this));
        dmWeightTSpinner.setModel(new SpinnerNumberModel(0.0, 0.0, 100.0, 0.01));
        dmWeightTSpinner.addChangeListener(new MainFrameRelay52(this));
        ButtonGroup searchGroup = new ButtonGroup();
        searchGroup.add(bruteForceRadio);
        searchGroup.add(geneticRadio);
        bruteForceRadio.setText("Brute force");
        bruteForceRadio.addItemListener(new MainFrameRelay08(this));
        geneticRadio.setText("Genetic");
        geneticRadio.addItemListener(new MainFrameRelay56(this));
        layoutRows(goalPanel, "Goals and Limits", new Component[][] {
            {numberLabel("LossWeight"), lossWeightSlider},
            {volumeLimitCheck, volumeLimitField},
            {lossLimitCheck, lossLimitField},
            {numberLabel("DmWeightPrimary"), dmWeightPSpinner},
            {numberLabel("DmWeightSecondary"), dmWeightSSpinner},
            {numberLabel("DmWeightTertiary"), dmWeightTSpinner},
            {new JLabel("Search method"), bruteForceRadio},
            {null, geneticRadio}});

        applyButton.setText("Apply");
        applyButton.setToolTipText("Hand the specification to the optimizer");
        applyButton.addActionListener(new ApplyListener(this));
        runButton.setText("Run");
        runButton.setToolTipText("Check the inputs and start an optimization");
        runButton.addActionListener(new RunActionListener(this));

        GroupLayout specificationLayout = new GroupLayout(specificationTab);
        specificationTab.setLayout(specificationLayout);
        specificationLayout.setHorizontalGroup(specificationLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(specificationLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(specificationLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(supplyPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(emiPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(simulationPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(specificationLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(capacitorPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(stagePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(goalPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, specificationLayout.createSequentialGroup()
                        .addComponent(applyButton, GroupLayout.PREFERRED_SIZE, 91, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(runButton, GroupLayout.PREFERRED_SIZE, 91, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        specificationLayout.setVerticalGroup(specificationLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(specificationLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(specificationLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(specificationLayout.createSequentialGroup()
                        .addComponent(supplyPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(emiPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(simulationPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(specificationLayout.createSequentialGroup()
                        .addComponent(capacitorPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(stagePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(goalPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(specificationLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(applyButton)
                            .addComponent(runButton))))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        tabbedPane.addTab("Specification", specificationTab);
        tabbedPane.addTab("Design Space", eeCorePanel);

        // Models and converter data.
        dmModelsArea.setEditable(false);
        dmModelsArea.setRows(4);
        cmModelsArea.setEditable(false);
        cmModelsArea.setRows(4);
        selectDmButton.setText("Select...");
        selectDmButton.addActionListener(new SelectDmModelsListener(this));
        selectCmButton.setText("Select...");
        selectCmButton.addActionListener(new SelectCmModelsListener(this));
        modelHelpButton.setText("Help...");
        modelHelpButton.addActionListener(new MainFrameRelay51(this));
        inputFolderField.addActionListener(new MainFrameRelay30(this));
        inputFolderButton.setText("Browse...");
        inputFolderButton.addActionListener(new BrowseInputFolderListener(this));
        resultFileField.addActionListener(new MainFrameRelay31(this));
        resultFileButton.setText("Browse...");
        resultFileButton.addActionListener(new BrowseOutputFolderListener(this));
        JScrollPane dmModelsScroll = new JScrollPane(dmModelsArea);
        JScrollPane cmModelsScroll = new JScrollPane(cmModelsArea);
        layoutRows(modelFilesPanel, "Filter Models and Files", new Component[][] {
            {new JLabel("DM models (1 to 4 stages)"), dmModelsScroll, selectDmButton},
            {new JLabel("CM models (1 to 4 stages)"), cmModelsScroll, selectCmButton},
            {null, null, modelHelpButton},
            {new JLabel("Input folder"), inputFolderField, inputFolderButton},
            {new JLabel("Result file"), resultFileField, resultFileButton}});

        applyDmSignalsCheck.setText("Apply the DM signal files to the DM model");
        applyDmSignalsCheck.addActionListener(new MainFrameRelay21(this));
        applyCmSignalCheck.setText("Apply the CM signal file to the CM model");
        applyCmSignalCheck.addActionListener(new MainFrameRelay23(this));
        dmSignal1Field.addActionListener(new MainFrameRelay26(this));
        dmSignal2Field.addActionListener(new MainFrameRelay27(this));
        dmSignal3Field.addActionListener(new MainFrameRelay28(this));
        cmSignalField.addActionListener(new MainFrameRelay29(this));
        for (JTextField f : new JTextField[] {inputFolderField, resultFileField, dmSignal1Field, dmSignal2Field,
                dmSignal3Field, cmSignalField}) {
            f.setColumns(40);
            f.addFocusListener(focusHandler);
            f.getDocument().addDocumentListener(changedFlagListener);
        }
        dmSignal1Button.setText("Browse...");
        dmSignal1Button.addActionListener(new MainFrameRelay47(this));
        dmSignal2Button.setText("Browse...");
        dmSignal2Button.addActionListener(new MainFrameRelay48(this));
        dmSignal3Button.setText("Browse...");
        dmSignal3Button.addActionListener(new MainFrameRelay49(this));
        cmSignalButton.setText("Browse...");
        cmSignalButton.addActionListener(new MainFrameRelay50(this));
        loadConverterButton.setText("Load Converter Data...");
        loadConverterButton.addActionListener(new LoadConverterDataListener(this));
        layoutRows(converterPanel, "Converter Data (signal files: time and value per line)", new Component[][] {
            {null, applyDmSignalsCheck},
            {new JLabel("DM signal, phase a"), dmSignal1Field, dmSignal1Button},
            {new JLabel("DM signal, phase b"), dmSignal2Field, dmSignal2Button},
            {new JLabel("DM signal, phase c"), dmSignal3Field, dmSignal3Button},
            {null, applyCmSignalCheck},
            {new JLabel("CM signal"), cmSignalField, cmSignalButton},
            {null, null, loadConverterButton}});

        GroupLayout modelsLayout = new GroupLayout(modelsTab);
        modelsTab.setLayout(modelsLayout);
        modelsLayout.setHorizontalGroup(modelsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(modelsLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(modelsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(modelFilesPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(converterPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        modelsLayout.setVerticalGroup(modelsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(modelsLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(modelFilesPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(converterPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        tabbedPane.addTab("Models", modelsTab);

        // Results.
        JLabel bestLabel = new JLabel("Best designs:");
        JLabel paretoLabel = new JLabel("Non-dominated designs:");
        bestCombo.addActionListener(new MainFrameRelay32(this));
        paretoCombo.addActionListener(new MainFrameRelay34(this));
        openWindowButton.setText("Open in Window");
        openWindowButton.addActionListener(new MainFrameRelay53(this));
        plotAttenuationButton.setText("Plot Attenuation");
        plotAttenuationButton.addActionListener(new MainFrameRelay54(this));
        plotSpectrumButton.setText("Plot Spectrum");
        plotSpectrumButton.addActionListener(new MainFrameRelay55(this));
        saveResultsButton.setText("Save Results...");
        saveResultsButton.addActionListener(new MainFrameRelay57(this));
        designLabel.setText("Design shown: none");
        paretoContainer.setLayout(new BorderLayout());
        designContainer.setLayout(new BorderLayout());
        designContainer.add(resultsPanel, BorderLayout.CENTER);

        GroupLayout resultsLayout = new GroupLayout(resultsTab);
        resultsTab.setLayout(resultsLayout);
        resultsLayout.setHorizontalGroup(resultsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(resultsLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(resultsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(resultsLayout.createSequentialGroup()
                        .addComponent(bestLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(bestCombo, GroupLayout.PREFERRED_SIZE, 280, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(paretoLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(paretoCombo, GroupLayout.PREFERRED_SIZE, 280, GroupLayout.PREFERRED_SIZE))
                    .addGroup(resultsLayout.createSequentialGroup()
                        .addComponent(designLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(openWindowButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(plotAttenuationButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(plotSpectrumButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(saveResultsButton))
                    .addGroup(resultsLayout.createSequentialGroup()
                        .addComponent(paretoContainer, GroupLayout.DEFAULT_SIZE, 500, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(designContainer, GroupLayout.DEFAULT_SIZE, 500, Short.MAX_VALUE)))
                .addContainerGap())
        );
        resultsLayout.setVerticalGroup(resultsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(resultsLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(resultsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(bestLabel)
                    .addComponent(bestCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(paretoLabel)
                    .addComponent(paretoCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(resultsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(designLabel)
                    .addComponent(openWindowButton)
                    .addComponent(plotAttenuationButton)
                    .addComponent(plotSpectrumButton)
                    .addComponent(saveResultsButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(resultsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(paretoContainer, GroupLayout.DEFAULT_SIZE, 560, Short.MAX_VALUE)
                    .addComponent(designContainer, GroupLayout.DEFAULT_SIZE, 560, Short.MAX_VALUE))
                .addContainerGap())
        );
        tabbedPane.addTab("Results", resultsTab);
        tabbedPane.addChangeListener(new TabChangeListener(this));

        // Menus.
        fileMenu.setText("File");
        newProjectItem.setText("New Project");
        newProjectItem.addActionListener(new MainFrameRelay46(this));
        fileMenu.add(newProjectItem);
        openProjectItem.setText("Open Project...");
        openProjectItem.addActionListener(new OpenProjectListener(this));
        fileMenu.add(openProjectItem);
        saveProjectItem.setText("Save Project");
        saveProjectItem.addActionListener(new SaveProjectListener(this));
        fileMenu.add(saveProjectItem);
        saveProjectAsItem.setText("Save Project As...");
        saveProjectAsItem.addActionListener(new MainFrameRelay35(this));
        fileMenu.add(saveProjectAsItem);
        fileMenu.addSeparator();
        loadSettingsItem.setText("Load Settings...");
        loadSettingsItem.addActionListener(new LoadSettingsListener(this));
        fileMenu.add(loadSettingsItem);
        saveSettingsItem.setText("Save Settings...");
        saveSettingsItem.addActionListener(new SaveSettingsListener(this));
        fileMenu.add(saveSettingsItem);
        resetSettingsItem.setText("Reset Settings");
        resetSettingsItem.addActionListener(new ResetSettingsListener(this));
        fileMenu.add(resetSettingsItem);
        fileMenu.addSeparator();
        saveResultsItem.setText("Save Results As...");
        saveResultsItem.addActionListener(new SaveResultsAsListener(this));
        fileMenu.add(saveResultsItem);
        exportResultsItem.setText("Export Results...");
        exportResultsItem.addActionListener(new ExportResultsListener(this));
        fileMenu.add(exportResultsItem);
        fileMenu.addSeparator();
        exitItem.setText("Exit");
        exitItem.addActionListener(new ExitApplicationListener(this));
        fileMenu.add(exitItem);
        menuBar.add(fileMenu);

        editMenu.setText("Edit");
        preferencesItem.setText("Preferences...");
        preferencesItem.addActionListener(new ShowPreferencesListener(this));
        editMenu.add(preferencesItem);
        componentsItem.setText("Additional Components...");
        componentsItem.addActionListener(new MainFrameRelay36(this));
        editMenu.add(componentsItem);
        editMenu.addSeparator();
        editDmItem.setText("Edit DM Inductor...");
        editDmItem.addActionListener(new EditDMListener(this));
        editMenu.add(editDmItem);
        editCmItem.setText("Edit CM Inductor...");
        editCmItem.addActionListener(new EditCMListener(this));
        editMenu.add(editCmItem);
        menuBar.add(editMenu);

        databaseMenu.setText("Database");
        coreMaterialItem.setText("Core Material in Use");
        coreMaterialItem.addActionListener(new SelectCoreMaterialListener(this));
        databaseMenu.add(coreMaterialItem);
        coreShapesItem.setText("Show Core Shapes");
        coreShapesItem.addItemListener(new CoreTypeListener(this));
        databaseMenu.add(coreShapesItem);
        coresItem.setText("Cores in Use");
        coresItem.addActionListener(new MainFrameRelay42(this));
        databaseMenu.add(coresItem);
        wireTypeItem.setText("Wire Type");
        wireTypeItem.addActionListener(new SelectWireTypeListener(this));
        databaseMenu.add(wireTypeItem);
        wiresItem.setText("Wires in Use");
        wiresItem.addActionListener(new MainFrameRelay43(this));
        databaseMenu.add(wiresItem);
        conductorItem.setText("Conductor Material in Use");
        conductorItem.addActionListener(new MainFrameRelay44(this));
        databaseMenu.add(conductorItem);
        capacitorsItem.setText("Capacitors in Use");
        capacitorsItem.addActionListener(new SelectCapacitorsListener(this));
        databaseMenu.add(capacitorsItem);
        menuBar.add(databaseMenu);

        optimizationMenu.setText("Optimization");
        startItem.setText("Start");
        startItem.addActionListener(new StartOptimizationListener(this));
        optimizationMenu.add(startItem);
        startWithoutChecksItem.setText("Start Without Checks");
        startWithoutChecksItem.addActionListener(new StartWithoutChecksListener(this));
        optimizationMenu.add(startWithoutChecksItem);
        stopItem.setText("Stop");
        stopItem.addActionListener(new StopOptimizationListener(this));
        optimizationMenu.add(stopItem);
        menuBar.add(optimizationMenu);

        resultsMenu.setText("Results");
        showResultsItem.setText("Show Design in Window");
        showResultsItem.addActionListener(new ShowResultsListener(this));
        resultsMenu.add(showResultsItem);
        detailsItem.setText("Design Details...");
        detailsItem.addActionListener(new MainFrameRelay39(this));
        resultsMenu.add(detailsItem);
        plotAttenuationItem.setText("Plot Attenuation");
        plotAttenuationItem.addActionListener(new PlotAttenuationListener(this));
        resultsMenu.add(plotAttenuationItem);
        plotSpectrumItem.setText("Plot Spectrum");
        plotSpectrumItem.addActionListener(new PlotSpectrumListener(this));
        resultsMenu.add(plotSpectrumItem);
        resultsMenu.addSeparator();
        clearResultsItem.setText("Clear Results");
        clearResultsItem.addActionListener(new ClearResultsListener(this));
        resultsMenu.add(clearResultsItem);
        menuBar.add(resultsMenu);

        viewMenu.setText("View");
        outputWindowItem.setText("Output Window");
        outputWindowItem.addActionListener(new MainFrameRelay37(this));
        viewMenu.add(outputWindowItem);
        clearOutputItem.setText("Clear Output");
        clearOutputItem.addActionListener(new MainFrameRelay38(this));
        viewMenu.add(clearOutputItem);
        menuBar.add(viewMenu);

        helpMenu.setText("Help");
        manualItem.setText("Defining a Design Space...");
        manualItem.addActionListener(new ReportDocManualListener(this));
        helpMenu.add(manualItem);
        modelsHelpItem.setText("Filter Models...");
        modelsHelpItem.addActionListener(new ReportDocChecksListener(this));
        helpMenu.add(modelsHelpItem);
        aboutItem.setText("About...");
        aboutItem.addActionListener(new ReportDocAboutListener(this));
        helpMenu.add(aboutItem);
        menuBar.add(helpMenu);
        setJMenuBar(menuBar);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(toolBar, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(tabbedPane, GroupLayout.DEFAULT_SIZE, 1080, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(toolBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(tabbedPane, GroupLayout.DEFAULT_SIZE, 760, Short.MAX_VALUE))
        );

        // A spinner's text that is no number of its range is refused when it loses the focus.
        for (JSpinner sp : new JSpinner[] {gridFrequencySpinner, loHalfSpinner, ambientSpinner,
                attenuationFrequencySpinner, dmAttenuationSpinner, cmAttenuationSpinner, maxEmiFrequencySpinner,
                minStagesSpinner, maxStagesSpinner, dmPeriodsSpinner, cmPeriodsSpinner, dmWeightPSpinner,
                dmWeightSSpinner, dmWeightTSpinner}) {
            ((JSpinner.DefaultEditor) sp.getEditor()).getTextField().addFocusListener(focusHandler);
        }
        pack();
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    /** Help, About. */
    private JMenuItem aboutItem;
    /** Ambient temperature [°C]. */
    private JSpinner ambientSpinner;
    /** Applies the CM signal file. */
    private JCheckBox applyCmSignalCheck;
    /** Applies the DM signal files. */
    private JCheckBox applyDmSignalsCheck;
    /** Hands the specification to the optimizer. */
    private JButton applyButton;
    /** Attenuation frequency [kHz]. */
    private JSpinner attenuationFrequencySpinner;
    /** The best design of each stage count. */
    private JComboBox bestCombo;
    /** Brute force search. */
    private JRadioButton bruteForceRadio;
    /** Database, Capacitors in Use. */
    private JMenuItem capacitorsItem;
    /** The capacitor budgets and offsets. */
    private JPanel capacitorPanel;
    /** CM load C.eq [nF]. */
    private JTextField ceqField;
    /** CM load C.g [pF]. */
    private JTextField cgField;
    /** Toolbar Clear. */
    private JButton clearButton;
    /** View, Clear Output. */
    private JMenuItem clearOutputItem;
    /** Results, Clear Results. */
    private JMenuItem clearResultsItem;
    /** CM attenuation [dB]. */
    private JSpinner cmAttenuationSpinner;
    /** CM capacitance budget [nF]. */
    private JTextField cmBudgetField;
    /** CM filter on or off. */
    private JCheckBox cmFilterCheck;
    /** The CM model files. */
    private JTextArea cmModelsArea;
    /** Stage 1 CM capacitance on or off. */
    private JCheckBox cmOffsetCheck;
    /** Stage 1 CM capacitance [nF]. */
    private JTextField cmOffsetField;
    /** CM simulated periods. */
    private JSpinner cmPeriodsSpinner;
    /** One CM design for all stages. */
    private JCheckBox cmSharedCheck;
    /** Browses for the CM signal file. */
    private JButton cmSignalButton;
    /** The CM signal file. */
    private JTextField cmSignalField;
    /** The later CM stages share a design. */
    private JCheckBox cmTailSharedCheck;
    /** CM time step [µs]. */
    private JTextField cmTimeStepField;
    /** Edit, Additional Components. */
    private JMenuItem componentsItem;
    /** Database, Conductor Material in Use. */
    private JMenuItem conductorItem;
    /** The converter data. */
    private JPanel converterPanel;
    /** Database, Core Material in Use. */
    private JMenuItem coreMaterialItem;
    /** Database, Show Core Shapes. */
    private JCheckBoxMenuItem coreShapesItem;
    /** Database, Cores in Use. */
    private JMenuItem coresItem;
    /** Database menu. */
    private JMenu databaseMenu;
    /** Holds the results panel. */
    private JPanel designContainer;
    /** Says which design is shown. */
    private JLabel designLabel;
    /** Results, Design Details. */
    private JMenuItem detailsItem;
    /** DM attenuation [dB]. */
    private JSpinner dmAttenuationSpinner;
    /** DM capacitance budget [µF]. */
    private JTextField dmBudgetField;
    /** DM filter on or off. */
    private JCheckBox dmFilterCheck;
    /** The DM model files. */
    private JTextArea dmModelsArea;
    /** Stage 1 DM capacitance on or off. */
    private JCheckBox dmOffsetCheck;
    /** Stage 1 DM capacitance [µF]. */
    private JTextField dmOffsetField;
    /** DM simulated periods. */
    private JSpinner dmPeriodsSpinner;
    /** One DM design for all stages. */
    private JCheckBox dmSharedCheck;
    /** Browses for the DM signal file, phase a. */
    private JButton dmSignal1Button;
    /** The DM signal file, phase a. */
    private JTextField dmSignal1Field;
    /** Browses for the DM signal file, phase b. */
    private JButton dmSignal2Button;
    /** The DM signal file, phase b. */
    private JTextField dmSignal2Field;
    /** Browses for the DM signal file, phase c. */
    private JButton dmSignal3Button;
    /** The DM signal file, phase c. */
    private JTextField dmSignal3Field;
    /** The later DM stages share a design. */
    private JCheckBox dmTailSharedCheck;
    /** DM time step [µs]. */
    private JTextField dmTimeStepField;
    /** DM weight p. */
    private JSpinner dmWeightPSpinner;
    /** DM weight s. */
    private JSpinner dmWeightSSpinner;
    /** DM weight t. */
    private JSpinner dmWeightTSpinner;
    /** Edit, Edit CM Inductor. */
    private JMenuItem editCmItem;
    /** Edit, Edit DM Inductor. */
    private JMenuItem editDmItem;
    /** Edit menu. */
    private JMenu editMenu;
    /** The design space of every stage (the parameters panel). */
    private EECorePanel eeCorePanel;
    /** The EMI requirements. */
    private JPanel emiPanel;
    /** The EMI standard. */
    private JComboBox emiStandardCombo;
    /** File, Exit. */
    private JMenuItem exitItem;
    /** Toolbar Export. */
    private JButton exportButton;
    /** File, Export Results. */
    private JMenuItem exportResultsItem;
    /** Feedback capacitance [nF]. */
    private JTextField feedbackField;
    /** File menu. */
    private JMenu fileMenu;
    /** Genetic search. */
    private JRadioButton geneticRadio;
    /** The goals and limits. */
    private JPanel goalPanel;
    /** Grid frequency [Hz]. */
    private JSpinner gridFrequencySpinner;
    /** Grid voltage (RMS) [V]. */
    private JFormattedTextField gridVoltageField;
    /** Toolbar Help. */
    private JButton helpButton;
    /** Help menu. */
    private JMenu helpMenu;
    /** Browses for the input folder. */
    private JButton inputFolderButton;
    /** The input folder. */
    private JTextField inputFolderField;
    /** Loads the converter data. */
    private JButton loadConverterButton;
    /** File, Load Settings. */
    private JMenuItem loadSettingsItem;
    /** Lo/2 inductance [µH]. */
    private JSpinner loHalfSpinner;
    /** Loss limit on or off. */
    private JCheckBox lossLimitCheck;
    /** Loss limit [W]. */
    private JFormattedTextField lossLimitField;
    /** Loss weight. */
    private JSlider lossWeightSlider;
    /** Help, Defining a Design Space. */
    private JMenuItem manualItem;
    /** Highest EMI frequency [kHz]. */
    private JSpinner maxEmiFrequencySpinner;
    /** Highest stage count. */
    private JSpinner maxStagesSpinner;
    /** The menus. */
    private JMenuBar menuBar;
    /** Lowest stage count. */
    private JSpinner minStagesSpinner;
    /** Opens the help on the models. */
    private JButton modelHelpButton;
    /** The model files, input folder and result file. */
    private JPanel modelFilesPanel;
    /** Help, Filter Models. */
    private JMenuItem modelsHelpItem;
    /** The Models tab. */
    private JPanel modelsTab;
    /** File, New Project. */
    private JMenuItem newProjectItem;
    /** Toolbar Open. */
    private JButton openButton;
    /** File, Open Project. */
    private JMenuItem openProjectItem;
    /** Opens the design shown in a window. */
    private JButton openWindowButton;
    /** Optimization menu. */
    private JMenu optimizationMenu;
    /** Output power [W]. */
    private JFormattedTextField outputPowerField;
    /** View, Output Window. */
    private JMenuItem outputWindowItem;
    /** The non-dominated designs of the stage count chosen. */
    private JComboBox paretoCombo;
    /** Holds the Pareto plot. */
    private JPanel paretoContainer;
    /** Plots the attenuation. */
    private JButton plotAttenuationButton;
    /** Results, Plot Attenuation. */
    private JMenuItem plotAttenuationItem;
    /** Plots the spectrum. */
    private JButton plotSpectrumButton;
    /** Results, Plot Spectrum. */
    private JMenuItem plotSpectrumItem;
    /** Edit, Preferences. */
    private JMenuItem preferencesItem;
    /** Toolbar Reset. */
    private JButton resetButton;
    /** File, Reset Settings. */
    private JMenuItem resetSettingsItem;
    /** Browses for the result file. */
    private JButton resultFileButton;
    /** The result file. */
    private JTextField resultFileField;
    /** Results menu. */
    private JMenu resultsMenu;
    /** The design shown. */
    private ResultsPanel resultsPanel;
    /** The Results tab. */
    private JPanel resultsTab;
    /** Starts a run. */
    private JButton runButton;
    /** Toolbar Save. */
    private JButton saveButton;
    /** File, Save Project As. */
    private JMenuItem saveProjectAsItem;
    /** File, Save Project. */
    private JMenuItem saveProjectItem;
    /** Saves the results. */
    private JButton saveResultsButton;
    /** File, Save Results As. */
    private JMenuItem saveResultsItem;
    /** File, Save Settings. */
    private JMenuItem saveSettingsItem;
    /** Selects the CM model files. */
    private JButton selectCmButton;
    /** Selects the DM model files. */
    private JButton selectDmButton;
    /** Results, Show Design in Window. */
    private JMenuItem showResultsItem;
    /** The simulation time windows. */
    private JPanel simulationPanel;
    /** Lowest stage count only. */
    private JCheckBox singleStageCheck;
    /** The Specification tab. */
    private JPanel specificationTab;
    /** The stage counts and the sharing of designs. */
    private JPanel stagePanel;
    /** Toolbar Start. */
    private JButton startButton;
    /** Optimization, Start. */
    private JMenuItem startItem;
    /** Optimization, Start Without Checks. */
    private JMenuItem startWithoutChecksItem;
    /** Toolbar Stop. */
    private JButton stopButton;
    /** Optimization, Stop. */
    private JMenuItem stopItem;
    /** The supply and converter. */
    private JPanel supplyPanel;
    /** The tabs. */
    private JTabbedPane tabbedPane;
    /** The toolbar. */
    private JToolBar toolBar;
    /** The topology (sharing of designs). */
    private JComboBox topologyCombo;
    /** View menu. */
    private JMenu viewMenu;
    /** Volume limit on or off. */
    private JCheckBox volumeLimitCheck;
    /** Volume limit [L]. */
    private JFormattedTextField volumeLimitField;
    /** Database, Wire Type. */
    private JMenuItem wireTypeItem;
    /** Database, Wires in Use. */
    private JMenuItem wiresItem;
    // End of variables declaration//GEN-END:variables
}
