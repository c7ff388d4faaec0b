/*
 * Checks ParameterOptimizer, which turns per-stage inductance ranges, capacitance values and an
 * attenuation target into candidate grids of Variable objects. The call order is: constructor,
 * setParams, optimize with the per-stage target splits, then getCandidates. configure followed by
 * getCombinations then crosses each candidate with swept extra components. db() is the independent
 * check: a stage whose first Variable has min L and max C gives 20·log10((2πF)²·L·C) dB. Summed
 * over the stages, this must reach 81 dB.
 */
package valmetix;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * The filter design space: per-stage LC values that reach the attenuation targets.
 */
public class ParameterOptimizerTest {

    /**
     * 150 kHz, used both in setParams and in db().
     */
    private static final double F = 150e3;

    /** DM attenuation of one LC segment at F, in dB. */
    private static double db(double l, double c) {
        // Example: L = 1 mH and C = 1 µF give (942478)²·1e-9 ≈ 888, and 20·log10(888) ≈ 59 dB.
        return 20 * Math.log10(Math.pow(2 * Math.PI * F, 2) * l * c);
    }

    /**
     * Builds n separate, non-fixed sweep entries named "L", all with the same range.
     */
    private static List<SweepParameter> ranges(int n, double min, double max, double step) {
        List<SweepParameter> l = new ArrayList<SweepParameter>();
        for (int i = 0; i < n; i++) {
            l.add(new SweepParameter("L", min, max, step, false));
        }
        return l;
    }

    private static ParameterOptimizer optimizer(int n) {
        // Stage count, then 20e-6, false, 0 and the first ranges of 100 µH to 1 mH in 100 µH
        // steps. Next come 100e-9, false, 0 and the second ranges of 1 to 10 mH in 1 mH steps.
        // Last are a four-entry flag list and four false layout switches, whatever n is.
        ParameterOptimizer po = new ParameterOptimizer(n, 20e-6, false, 0, ranges(n, 100e-6, 1e-3, 100e-6),
                100e-9, false, 0, ranges(n, 1e-3, 10e-3, 1e-3), Arrays.asList(false, false, false, false),
                false, false, false, false);
        // 81 is the lower bound that every candidate's summed attenuation is checked against
        // below.
        po.setParams(F, 81, 88);
        return po;
    }

    @Test
    public void oneAndTwoStageCandidatesMeetTheDmTarget() {
        for (int n = 1; n <= 2; n++) {
            ParameterOptimizer po = optimizer(n);
            // shares of the target per stage, as VariableSet.generateBoundedSplits makes them
            List<double[]> splits = n == 1 ? Arrays.asList(new double[]{1.0})
                    : Arrays.asList(new double[]{0.5, 0.5}, new double[]{0.6, 0.4}, new double[]{0.4, 0.6});
            // The same split list is passed as both arguments.
            po.optimize(splits, splits);
            List candidates = po.getCandidates();
            assertFalse("no candidates for " + n + " stages", candidates.isEmpty());
            for (Object o : candidates) {
                // Each candidate is a raw Object holding one row of Variables per stage.
                Variable[][] grid = (Variable[][]) o;
                assertEquals(n, grid.length);
                double total = 0;
                for (Variable[] stage : grid) {
                    // The first Variable of a stage holds the inductance as its min and the
                    // capacitance as its max, the pair that db() takes.
                    total += db(stage[0].getMin(), stage[0].getMax());
                    assertTrue(stage[1].getMin() > 0 && stage[1].getCombinedMax() > 0);
                }
                // The 1e-6 dB slack absorbs floating-point rounding when the stage shares are
                // summed.
                assertTrue(n + " stages reach " + total + " dB", total >= 81 - 1e-6);
            }
        }
    }

    @Test
    public void aFixedInductanceWhoseOffsetCapacitorSufficesIsKept() {
        // 2 mH with the 10 uF offset already gives 85 dB at 150 kHz
        List<SweepParameter> fixed = Arrays.asList(new SweepParameter("L", 2e-3, 2e-3, 0, true));
        // The fixed entry has min = max = 2 mH and step 0. true with 10e-6 follows the stage count
        // and 20e-6, and the test's comment reads that pair as the offset capacitor.
        ParameterOptimizer po = new ParameterOptimizer(1, 20e-6, true, 10e-6, fixed,
                100e-9, false, 0, ranges(1, 1e-3, 10e-3, 1e-3), Arrays.asList(false), false, false, false, false);
        po.setParams(F, 81, 88);
        // A single stage gets empty split lists, and a candidate is still expected.
        po.optimize(new ArrayList(), new ArrayList());
        assertFalse(po.getCandidates().isEmpty());
        Variable dm = ((Variable[][]) po.getCandidates().get(0))[0][0];
        // The fixed inductance is kept as is, and the capacitance in the candidate is exactly the
        // 10e-6 given to the constructor.
        assertEquals(2e-3, dm.getMin(), 0);
        assertEquals(10e-6, dm.getMax(), 0);
    }

    @Test
    public void theShortfallOfAFixedFirstStageGoesToTheOtherStages() {
        // 0.2 mH with the 10 uF offset reach 65 dB of the 72.9 dB asked of stage 1
        List<SweepParameter> l = new ArrayList<SweepParameter>(Arrays.asList(new SweepParameter("L", 0.2e-3, 0.2e-3, 0, true)));
        // Stage 1 takes the fixed 0.2 mH entry and stage 2 a sweep of 100 µH to 1 mH.
        l.addAll(ranges(1, 100e-6, 1e-3, 100e-6));
        ParameterOptimizer po = new ParameterOptimizer(2, 20e-6, true, 10e-6, l, 100e-9, false, 0,
                ranges(2, 1e-3, 10e-3, 1e-3), Arrays.asList(false, false), false, false, false, false);
        po.setParams(F, 81, 88);
        // Asks 0.9 × 81 = 72.9 dB of stage 1 and 8.1 dB of stage 2. Stage 1 reaches only 65 dB, so
        // stage 2 must make up the remaining 16 dB or more.
        List<double[]> split = Arrays.asList(new double[]{0.9, 0.1});
        po.optimize(split, split);
        assertFalse(po.getCandidates().isEmpty());
        for (Object o : po.getCandidates()) {
            Variable[][] grid = (Variable[][]) o;
            // Only the total is checked, not how it is shared between the stages.
            double total = db(grid[0][0].getMin(), grid[0][0].getMax()) + db(grid[1][0].getMin(), grid[1][0].getMax());
            assertTrue("2 stages reach " + total + " dB", total >= 81 - 1e-6);
        }
    }

    @Test
    public void sharedRangesAndFlagsFollowTheSharingLayout() {
        // The same two-entry list serves as both range lists. The flags are true for entry 0 and
        // false for entry 1.
        List<SweepParameter> two = ranges(2, 1e-4, 1e-3, 1e-4);
        List<Boolean> flags = Arrays.asList(true, false);
        // stage 1 apart, stages 2..4 share entry 1
        ParameterOptimizer tail = new ParameterOptimizer(4, 1e-5, false, 0, two, 1e-7, false, 0, two, flags,
                false, false, true, true);
        assertSame(two.get(1), tail.getAStage(4));
        assertTrue(tail.getFlag(1));
        assertFalse(tail.getFlag(3));
        assertNull(tail.getBStage(5));
        // one design for all stages
        ParameterOptimizer all = new ParameterOptimizer(3, 1e-5, false, 0, two, 1e-7, false, 0, two, flags,
                true, true, false, false);
        assertSame(two.get(0), all.getBStage(3));
        assertTrue(all.getFlag(3));
    }

    @Test
    public void additionalComponentsAreCombinedWithEveryCandidate() {
        ParameterOptimizer po = optimizer(1);
        // optimize must run before configure, since the combinations are built from the existing
        // candidates.
        po.optimize(new ArrayList(), new ArrayList());
        Map<String, SweepParameter> damping = new LinkedHashMap<String, SweepParameter>();
        // Rd from 1 to 3 in steps of 1 gives three values, so each candidate yields three
        // combinations.
        damping.put("Rd", new SweepParameter("Rd", 1, 3, 1, false));
        Map<String, SweepParameter> none = new LinkedHashMap<String, SweepParameter>();
        po.configure(true, damping, none, none, none);
        assertTrue(po.isEnabled());
        List combos = po.getCombinations();
        assertEquals(3 * po.getCandidates().size(), combos.size());
        // The first combination has Rd at its minimum of 1.0 and holds the very first candidate
        // object. Per-stage CM components are null because their map is empty.
        DesignCandidate first = (DesignCandidate) combos.get(0);
        assertEquals("Rd", first.settings.singleDmComponents.labels[0]);
        assertEquals(1.0, first.settings.singleDmComponents.values[0], 0);
        assertNull(first.settings.perStageCmComponents);
        assertSame(po.getCandidates().get(0), first.variableGrid);
        // Disabling leaves getCombinations empty, even though the damping map is unchanged.
        po.configure(false, damping, none, none, none);
        assertTrue(po.getCombinations().isEmpty());
    }
}
