/*
 * Runs EmiFilterOptimizer end to end on the shipped circuit models and database and checks the
 * designs it hands back. The test class is itself the result listener: optimizationFinished stores
 * the best and Pareto arrays in fields the tests then read, and as JUnit makes a fresh instance
 * per test they start as null. The optimizer helper sets up a whole run for a range of stage
 * counts, registering per count a ParameterOptimizer and a VariableSet with the same inductor
 * cores and the given capacitor space. Other tests cover the genetic search, duplicated
 * chromosomes, stopping a run and a space with no usable capacitor.
 */
package valmetix;

import static org.junit.Assert.*;

import gecko.GeckoRemoteObject;
import gecko.geckodb.GeckoDB;
import gecko.geckodb.GeneralDBRecord;
import gecko.geckomagnetics.InvalidInductorException;
import gecko.geckomagnetics.Waveform;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jgap.Configuration;
import org.jgap.Genotype;
import org.jgap.IChromosome;
import org.jgap.Population;
import org.jgap.impl.DefaultConfiguration;
import org.junit.Test;

import valmetix.fitness.LossEvaluator;

import valmetix.ui.OptimizationResultListener;

/**
 * One optimization run, from a design space to filter designs, on the shipped models and database.
 */
public class EmiFilterOptimizerTest implements OptimizationResultListener {

    private FilterDesign[] best;
    private List[] pareto;

    @Override
    public void optimizationFinished(FilterDesign[] best, List[] pareto) {
        this.best = best;
        this.pareto = pareto;
    }

    static String resource(String name) {
        // Returns the resource's path ending in a separator, so file names can be appended to it
        // as in the model paths below.
        return new File(EmiFilterOptimizerTest.class.getResource("/" + name).getPath()).getPath() + File.separator;
    }

    /** An inductor design space of a few database cores and wires. */
    static InductorDesign inductor(GeckoDB db, boolean cm, String... cores) {
        InductorDesign d = new InductorDesign(db, cm);
        List<GeneralDBRecord> l = new ArrayList<GeneralDBRecord>();
        for (String c : cores) {
            l.add(db.getRecord(GeckoDB.CORES, c));
        }
        // The core material is looked up by the MATERIAL field of the first listed core and set
        // for the whole space.
        d.setCoreMaterial((gecko.geckodb.DBRecord) db.getRecord(GeckoDB.CORE_MATERIALS, l.get(0).getFieldData("MATERIAL").toString()));
        d.setCores(l);
        d.setStackRange(1, 3);
        d.setOptions(false, true);
        d.setLimits(1e-3, 200);
        return d;
    }

    static EmiFilterOptimizer optimizer(OptimizationResultListener l, File out, int minStages, int maxStages, CapacitorDesignSpace cap) {
        EmiFilterOptimizer o = new EmiFilterOptimizer(resource("E3O_database"), l);
        Map<Integer, String> dm = new HashMap<Integer, String>(), cm = new HashMap<Integer, String>();
        // Model paths exist for 1 to 4 stages only, so a stage count outside 1 to 4 has no model
        // path.
        for (int n = 1; n <= 4; n++) {
            dm.put(n, resource("models") + "DMFilter" + n + "Stage.ipes");
            cm.put(n, resource("models") + "CMFilter" + n + "Stage.ipes");
        }
        o.setDmSimulator(new GeckoRemoteObject(), 0);
        o.setCmSimulator(new GeckoRemoteObject(), 0);
        o.setModelPaths(dm, cm);
        o.setSupplyParameters(230, 50, 1e-6);
        o.setCmLoad(1e-9, 200e-12);
        o.setDmTimeWindow(2e-6, 2);
        o.setCmTimeWindow(2e-6, 2);
        o.setStageRange(minStages, maxStages, false);
        GeckoDB db = o.getDatabase();
        for (int n = minStages; n <= maxStages; n++) {
            List<SweepParameter> dmL = new ArrayList<SweepParameter>(), cmL = new ArrayList<SweepParameter>();
            List<Boolean> flags = new ArrayList<Boolean>();
            // Each stage gets one DM and one CM sweep entry and one false flag, so all three lists
            // hold n entries.
            for (int s = 0; s < n; s++) {
                dmL.add(new SweepParameter("LDM", 200e-6, 200e-6, 1e-6, true));
                cmL.add(new SweepParameter("LCM", 3e-3, 3e-3, 1e-3, true));
                flags.add(false);
            }
            ParameterOptimizer po = new ParameterOptimizer(n, 30e-6, false, 0, dmL, 200e-9, false, 0, cmL, flags,
                    false, false, false, false);
            po.setParams(150e3, 60, 60);
            List splits = VariableSet.generateBoundedSplits(false, 0, 0.5, n);
            po.optimize(splits, splits);
            VariableSet vs = new VariableSet(n, n);
            // VariableSet counts stages from 1: the first point gets the DM inductor space, the
            // second the CM one (cm = true), and both constraints the same capacitor space.
            for (int s = 1; s <= n; s++) {
                vs.setFirstPoint(s, inductor(db, false, "T46.7x24.1x18 FeSiAl-60", "T57.2x26.4x15.2 FeSiAl-60"));
                vs.setSecondPoint(s, inductor(db, true, "T40x32x15 Nano-30k", "T50x40x20 Nano-30k"));
                vs.setFirstConstraint(s, cap);
                vs.setSecondConstraint(s, cap);
            }
            // Registered per stage count, so each count of the range has its own setup.
            o.registerStageDesign(n, po, vs);
        }
        o.setDesignLimits(10000, 150e3);
        o.setConstraintLimits(false, 1, false, 1000);
        o.setLossWeight(0.5);
        o.setDmWeights(0, 0, 0);
        // Brute force on two threads; the genetic test switches the method after this setup.
        o.setOptimizationMethod(SearchMethod.BRUTEFORCE);
        o.setThreadCount(2);
        o.setAmbientTemperature(40);
        // The run writes its result text here, which the first test reads back.
        o.setOutputFilePath(out.getPath());
        return o;
    }

    static CapacitorDesignSpace film() {
        // 100 V and 0.1 nF multiples; 1 cm^3 per uF at 300 V
        return new CapacitorDesignSpace(false, 100, false, 0.1e-9, 0.002, 0.011, 0, 0, 0, 0, 0);
    }

    @Test
    public void oneAndTwoStageBruteForceRunsGiveDesignsAndTheResultFile() throws Exception {
        File out = File.createTempFile("result", ".txt");
        optimizer(this, out, 1, 2, film()).runOptimization();
        // best holds one entry per stage count of the range, index i for i + 1 stages.
        assertEquals(2, best.length);
        for (int i = 0; i < 2; i++) {
            assertEquals(i + 1, best[i].getStageCount());
            assertTrue(best[i].getLosses() > 0 && best[i].getVolume() > 0);
            assertTrue(pareto[i].contains(best[i]));
            // the volume chart's parts of the stages make up the design's volume (no reserves set)
            double parts = 0;
            for (int s = 1; s <= i + 1; s++) {
                parts += best[i].getDmInductorVolume(s) + best[i].getDmCapacitorVolume(s)
                        + best[i].getCmInductorVolume(s) + best[i].getCmCapacitorVolume(s);
            }
            // The tolerance is relative: one part in 10^9 of the summed volume.
            assertEquals(best[i].getVolume(), parts, 1e-9 * parts);
        }
        String text = new String(Files.readAllBytes(out.toPath()));
        // Splitting gives one piece more than there are headings, so this counts two configuration
        // sections, one per stage count; as split drops trailing empty strings, a heading at the
        // very end of the text would go uncounted.
        assertEquals(2, text.split("--- Configuration ---").length - 1);
    }

    @Test
    public void theGeneticSearchFindsADesign() throws Exception {
        EmiFilterOptimizer o = optimizer(this, File.createTempFile("result", ".txt"), 1, 1, film());
        o.setOptimizationMethod(SearchMethod.GENETIC);
        o.runOptimization();
        assertTrue(best[0].getLosses() > 0);
    }

    @Test
    public void aRepeatedGeneTakesTheFitnessOfItsFirstCase() throws Exception {
        // JGAP keeps one configuration per thread; reset clears it so a new DefaultConfiguration
        // can be made after other tests.
        Configuration.reset();
        Configuration conf = new DefaultConfiguration();
        InductorDesign id = inductor(LossTaskTest.DB, false, "T46.7x24.1x18 FeSiAl-60", "T57.2x26.4x15.2 FeSiAl-60");
        Waveform i = LossTaskTest.wave("I", 20.0, 1.0);
        LossEvaluator fitness = new LossEvaluator(200e-6, id.getCoreMaterial().getBMax(), 10000 / 3.0, 1, id, null,
                i, LossTaskTest.wave("V", 10.0, 20.0), 0.02, i.doFourier(450), 1, 40, 450);
        conf.setBulkFitnessFunction(fitness);
        conf.setSampleChromosome(id.createChromosome(conf));
        conf.setPopulationSize(4);
        Genotype genotype = Genotype.randomInitialGenotype(conf);
        // The fitness gets the genotype only once it exists, and the genotype needs the
        // configuration that already holds the fitness.
        fitness.setGenotype(genotype);
        // the first core with the seventh wire: a design that holds the inductance
        IChromosome designed = id.createChromosome(conf);
        int[] alleles = {0, 6, 0};
        for (int g = 0; g < alleles.length; g++) {
            designed.getGenes()[g].setAllele(alleles[g]);
        }
        // The clone carries the same alleles, so both chromosomes of the population are the same
        // case.
        Population twins = new Population(conf, new IChromosome[]{designed, (IChromosome) designed.clone()});
        fitness.evaluate(twins);
        assertTrue(designed.getFitnessValueDirectly() > 0);
        // getFitnessValueDirectly reads the stored value without computing it, so this shows that
        // evaluate gave the clone exactly the first chromosome's fitness.
        assertEquals(designed.getFitnessValueDirectly(), twins.getChromosome(1).getFitnessValueDirectly(), 0);
    }

    @Test
    public void stopEndsTheRunBeforeTheNextStageCount() throws Exception {
        final File out = File.createTempFile("result", ".txt");
        final EmiFilterOptimizer o = optimizer(this, out, 1, 2, film());
        Thread stopper = new Thread(new Runnable() {
            @Override
            public void run() {
                // Stop as soon as the 1-stage design is written.
                while (out.length() == 0) {
                    // The temporary file starts empty, so its length stays 0 until the run first
                    // writes to it.
                    Thread.yield();
                }
                // Clearing enabled lets the run end after the 1-stage count, leaving best[1] null.
                o.enabled = false;
            }
        });
        stopper.start();
        o.runOptimization();
        assertNotNull(best[0]);
        assertNull(best[1]);
    }

    @Test
    public void noFeasibleCapacitorGivesNoDesign() throws Exception {
        // a fixed 100 V part cannot take the 230 V supply
        CapacitorDesignSpace low = new CapacitorDesignSpace(true, 100, false, 0.1e-9, 0.002, 0.011, 0, 0, 0, 0, 0);
        try {
            optimizer(this, File.createTempFile("result", ".txt"), 1, 1, low).runOptimization();
            fail("no capacitor takes the voltage");
        } catch (InvalidInductorException expected) {
            // The failure message starts with the general text and carries the capacitor space's
            // own message.
            assertTrue(expected.getMessage().startsWith("No valid filter designs could be found!"));
            assertTrue(expected.getMessage().contains("Capacitor design space has no capacitors for rated voltage"));
        }
        // The listener is never called on this failure, so best keeps its initial null.
        assertNull(best);
    }
}
