/*
 * Builds a MainFrame over the models and database under target/classes, with a temporary folder
 * for results and showMessage overridden to record every message. get() reads private fields by
 * reflection, and find() searches the component tree. The tests cover start-up, saving and
 * reopening a project, refusal of invalid input, and whole runs. runOneStage builds a one-stage
 * ParameterOptimizer and VariableSet, starts runStages on the event thread and may stop it at
 * once. It then waits with awaitRun and flushes the event queue so the end-of-run updates are
 * visible. The dm map stays a field so a test can point stage 1 at a missing model before a run.
 */
package valmetix.ui;

import static org.junit.Assert.*;

import gecko.geckodb.DBRecord;
import gecko.geckodb.GeckoDB;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import valmetix.CapacitorDesignSpace;
import valmetix.InductorDesign;
import valmetix.ParameterOptimizer;
import valmetix.SweepParameter;
import valmetix.VariableSet;

/**
 * The main window: its start, the specification kept in project files, and runs.
 */
public class MainFrameTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The messages the window showed. */
    private final List<String> messages = Collections.synchronizedList(new ArrayList<String>());
    /**
     * The frame keeps reading this map, so a path changed here reaches the next run.
     */
    private final HashMap<Integer, String> dm = new HashMap<Integer, String>();
    private MainFrame frame;

    /**
     * Runs before each test, so every test gets its own frame and temporary folder.
     */
    @Before
    public void start() throws Exception {
        // as ValmeTix.main builds it
        String base = new File("target/classes").getAbsolutePath() + File.separator;
        HashMap<Integer, String> cm = new HashMap<Integer, String>();
        // Stages 1 to 4 each get a DM and a CM model path, e.g. models/DMFilter2Stage.ipes.
        for (int n = 1; n <= 4; n++) {
            dm.put(n, base + "models/DMFilter" + n + "Stage.ipes");
            cm.put(n, base + "models/CMFilter" + n + "Stage.ipes");
        }
        // The temporary root receives the results file, EMIFilterResults.txt.
        frame = new MainFrame(base + "models/", base + "E3O_database/", dm, cm, tmp.getRoot().getPath()) {
            @Override
            void showMessage(String title, String message, int type) {
                messages.add(message);
            }
        };
    }

    /** The first component of the type in the tree, or null. */
    private static <T> T find(Container c, Class<T> type) {
        for (Component child : c.getComponents()) {
            // Depth first in component order. A child of the wanted type is returned without
            // looking inside it.
            Object f = type.isInstance(child) ? child : child instanceof Container ? find((Container) child, type) : null;
            if (f != null) {
                return type.cast(f);
            }
        }
        return null;
    }

    private <T> T get(String field) throws Exception {
        // getDeclaredField sees only fields declared in MainFrame itself. setAccessible opens
        // private ones.
        java.lang.reflect.Field f = MainFrame.class.getDeclaredField(field);
        f.setAccessible(true);
        // Unchecked cast: a wrong type fails at the caller's use, not here.
        return (T) f.get(frame);
    }

    @Test
    public void theWindowOpensWithTheOptimizerAndItsModels() throws Exception {
        assertFalse(frame.optimizer.getDatabase().getRecords(GeckoDB.CORE_MATERIALS).isEmpty());
        assertTrue(((JTextArea) get("dmModelsArea")).getText().contains(dm.get(4)));
        // A frame just opened counts as saved.
        assertTrue(frame.saved);
    }

    @Test
    public void aSavedProjectOpensWithTheSameSpecification() throws Exception {
        JTextField cg = get("cgField");
        cg.setText("330");
        // The relay handler takes the typed 330, and the edits that follow mark the project
        // unsaved.
        frame.relay02ActionPerformed(null);
        ((AbstractButton) get("dmFilterCheck")).setSelected(false);
        frame.toggleDmFilter(null);
        ((AbstractButton) get("geneticRadio")).setSelected(true);
        ((JSpinner) get("maxStagesSpinner")).setValue(3);
        assertFalse(frame.saved);
        File file = tmp.newFile("project.xml");
        assertTrue(frame.saveProjectTo(file));
        assertTrue(frame.saved);

        // Reset restores 200 and the DM filter, so the values after openFile can only come from
        // the file.
        frame.resetSettings(null);
        assertEquals("200", cg.getText());
        assertTrue(((AbstractButton) get("dmFilterCheck")).isSelected());
        frame.openFile(file);
        assertEquals("330", cg.getText());
        assertFalse(((AbstractButton) get("dmFilterCheck")).isSelected());
        assertTrue(((AbstractButton) get("geneticRadio")).isSelected());
        assertEquals(3, ((JSpinner) get("maxStagesSpinner")).getValue());
        assertTrue(frame.saved);
        assertTrue(messages.isEmpty());
    }

    @Test
    public void aValueTheOptimizerCannotTakeIsRefused() throws Exception {
        JTextField budget = get("dmBudgetField");
        budget.setText("-4");
        // -4 is refused with one message naming the budget, and the field reverts to 30.
        frame.relay05ActionPerformed(null);
        assertEquals(1, messages.size());
        assertTrue(messages.get(0), messages.get(0).contains("DM capacitance budget"));
        assertEquals("30", budget.getText());
    }

    @Test
    public void startRefusesMoreStagesThanTheDesignSpaceShows() throws Exception {
        ((JSpinner) get("maxStagesSpinner")).setValue(3);
        // Three stages are refused with one message, and no worker is created.
        frame.startOptimization(null);
        assertEquals(1, messages.size());
        assertTrue(messages.get(0), messages.get(0).contains("stages of the design space"));
        assertNull(get("worker"));
    }

    /** Runs the small 1-stage design space of the engine on the frame and waits for its end. */
    private void runOneStage(boolean stop) throws Exception {
        GeckoDB db = frame.optimizer.getDatabase();
        // One stage with both inductances fixed, at 200 µH and 3 mH, and both targets at 60.
        ParameterOptimizer po = new ParameterOptimizer(1, 30e-6, false, 0,
                Arrays.asList(new SweepParameter("L", 200e-6, 200e-6, 1e-6, true)), 200e-9, false, 0,
                Arrays.asList(new SweepParameter("L", 3e-3, 3e-3, 1e-3, true)), Arrays.asList(false),
                false, false, false, false);
        po.setParams(150e3, 60, 60);
        po.setCapacitors(200e-12, 1e-9, 0);
        // optimize must run first, so that runStages has candidates.
        po.optimize(new ArrayList(), new ArrayList());
        VariableSet vs = new VariableSet(1, 1);
        // The first point is a DM design in FeSiAl-60, the second a CM design in Nano-30k, and
        // both use the same capacitor space.
        vs.setFirstPoint(1, inductor(db, false, "FeSiAl-60", "T46.7x24.1x18", "T57.2x26.4x15.2"));
        vs.setSecondPoint(1, inductor(db, true, "Nano-30k", "T40x32x15", "T50x40x20"));
        vs.setFirstConstraint(1, new CapacitorDesignSpace(false, 100, false, 0.1e-9, 0.002, 0.011, 0, 0, 0, 0, 0));
        vs.setSecondConstraint(1, new CapacitorDesignSpace(false, 100, false, 0.1e-9, 0.002, 0.011, 0, 0, 0, 0, 0));
        // runStages and stopOptimization run on the event thread. With stop set, the run is
        // stopped right after it starts.
        SwingUtilities.invokeAndWait(() -> {
            frame.runStages(Collections.singletonMap(1, po), Collections.singletonMap(1, vs), Collections.emptyMap());
            if (stop) {
                frame.stopOptimization(null);
            }
        });
        // Blocks the test thread until the run's worker has finished.
        frame.awaitRun();
        // the end of the run is shown through invokeLater
        SwingUtilities.invokeAndWait(() -> { });
    }

    private static InductorDesign inductor(GeckoDB db, boolean cm, String material, String... cores) {
        InductorDesign d = new InductorDesign(db, cm);
        List l = new ArrayList();
        for (String c : cores) {
            // Core records are named core plus space plus material, e.g. "T40x32x15 Nano-30k".
            l.add(db.getRecord(GeckoDB.CORES, c + " " + material));
        }
        d.setCores(l);
        d.setCoreMaterial((DBRecord) db.getRecord(GeckoDB.CORE_MATERIALS, material));
        d.setStackRange(1, 3);
        d.setOptions(false, true);
        d.setLimits(1e-3, 200);
        return d;
    }

    @Test
    public void aRunFromTheMainWindowListsItsDesignsAndPlotsThem() throws Exception {
        runOneStage(false);
        assertEquals(Collections.emptyList(), messages);
        // the simulators hold the models the run opened
        assertNotNull(frame.optimizer.getDmSimulator());
        assertNotNull(frame.optimizer.getCmSimulator());
        assertEquals(1, ((JComboBox) get("bestCombo")).getItemCount());
        ParetoPlotPanel plot = find(frame.getContentPane(), ParetoPlotPanel.class);
        // One design gives one item in series 0 of the plotted dataset.
        assertEquals(1, find(plot, ChartPanel.class).getChart().getXYPlot().getDataset().getItemCount(0));
        assertTrue(new File(tmp.getRoot(), "EMIFilterResults.txt").length() > 0);
        // the design shown opens in a window of its own; a dataset without designs has no bounds
        SwingUtilities.invokeAndWait(() -> frame.showResults(null));
        int shown = 0;
        // Counts the ResultsFrames still displayable and disposes each one, so that exactly one
        // was opened.
        for (Frame f : Frame.getFrames()) {
            if (f instanceof ResultsFrame && f.isDisplayable()) {
                assertNotNull(find((ResultsFrame) f, ResultsPanel.class));
                f.dispose();
                shown++;
            }
        }
        assertEquals(1, shown);
        assertNull(new ParetoDataset(new ArrayList(), new ArrayList(), true).getDomainBounds(true));
        // a second run opens the stage-1 DM model chosen since
        dm.put(1, tmp.getRoot() + "/missing.ipes");
        runOneStage(false);
        assertTrue(messages.toString(), messages.get(0).contains("missing.ipes"));
    }

    @Test
    public void aStoppedRunEndsWithoutResults() throws Exception {
        // A stopped run lists no designs and reports exactly one message containing "stopped".
        runOneStage(true);
        assertEquals(0, ((JComboBox) get("bestCombo")).getItemCount());
        assertEquals(1, messages.size());
        assertTrue(messages.get(0), messages.get(0).contains("stopped"));
    }

    @Test
    public void aFailingRunReportsItsError() throws Exception {
        // Failing on the very first run gives exactly one message, and no Pareto panel is added.
        dm.put(1, tmp.getRoot() + "/missing.ipes");
        runOneStage(false);
        assertEquals(1, messages.size());
        assertTrue(messages.get(0), messages.get(0).contains("missing.ipes"));
        assertNull(find(frame.getContentPane(), ParetoPlotPanel.class));
    }
}
