package valmetix;

import static org.junit.Assert.*;

import java.io.File;

import gecko.GeckoRemoteObject;
import gecko.geckomagnetics.Waveform;

import org.junit.Test;

/**
 * Filter candidates written into the shipped circuit models, simulated, and their signals read
 * back.
 */
public class GeckoSetupTest {

    private final GeckoSetup setup = new GeckoSetup();

    private static GeckoRemoteObject open(String model) throws Exception {
        GeckoRemoteObject g = new GeckoRemoteObject();
        g.openFile(new File(GeckoSetupTest.class.getResource("/models/" + model).toURI()).getPath());
        return g;
    }

    /** Simulates two 50 Hz periods of the 2-stage DM filter with LDM = l, CDM = 5 uF in both stages. */
    private Waveform[] dmInductorCurrents(double l) throws Exception {
        GeckoRemoteObject g = open("DMFilter2Stage.ipes");
        setup.setInverterSources(g, 230, 50);
        setup.applyTiming(g, 1e-6, 0.04);
        Variable[][] grid = {{new Variable(0, true, l, 5e-6), null}, {new Variable(1, true, l, 5e-6), null}};
        setup.setDifferentialBranches(g, grid, null, 2);
        g.runSimulation();
        return setup.getInductorCurrentWaveforms(g, 0.02, 0.04, 2);
    }

    /** RMS of the current less its mean and its 50 Hz fundamental (the record being one period). */
    private static double ripple(Waveform w) {
        double[] a = w.doFourier(1)[0];
        return Math.sqrt(w.getRMS() * w.getRMS() - a[0] * a[0] - a[1] * a[1] / 2);
    }

    @Test
    public void dmFilterGivesTheInductorCurrentOfTheLastPeriod() throws Exception {
        Waveform[] i = dmInductorCurrents(1e-3);
        assertEquals(2, i.length);
        double[] t = i[0].getTimeSeriesOriginal();
        assertEquals(20001, t.length);
        assertEquals(0.02, t[0], 1e-12);
        assertEquals(0.04, t[t.length - 1], 1e-12);
        // the converter's switching ripple flows in stage 1; stage 2 gets a filtered part of it
        assertTrue(ripple(i[0]) > 1.0);
        assertTrue(ripple(i[1]) < ripple(i[0]) / 2);
    }

    @Test
    public void largerInductanceGivesSmallerRipple() throws Exception {
        assertTrue(ripple(dmInductorCurrents(2e-3)[0]) < ripple(dmInductorCurrents(0.5e-3)[0]) / 2);
    }

    @Test
    public void dmInductorCarriesTheConvertersFundamentalCurrentInPhaseWithTheGrid() throws Exception {
        GeckoRemoteObject g = open("DMFilter1Stage.ipes");
        setup.setInverterSources(g, 230, 50);
        setup.applyTiming(g, 2e-6, 0.04);
        setup.setDifferentialBranches(g, new Variable[][] {{new Variable(0, true, 200e-6, 5.6e-6), null}}, null, 1);
        g.runSimulation();
        // the model's converter delivers 20.5 A peak; U.1 = sin(wt), i.e. cos at -90 degrees
        double[][] fourier = setup.getInductorCurrentWaveforms(g, 0.02, 0.04, 1)[0].doFourier(1);
        assertEquals(20.5, fourier[0][1], 0.2);
        assertEquals(-Math.PI / 2, fourier[1][1], 0.02);
    }

    @Test
    public void cmCapacitorInSeriesWithTheT3CapacitorsTakesHalfTheVoltage() throws Exception {
        GeckoRemoteObject g = open("CMFilter1Stage.ipes");
        setup.applyTiming(g, 1e-6, 0.04);
        Variable cm = new Variable(0, false, 5e-3, 10e-9);
        Variable[][] grid = {{null, cm}};
        setup.setCommonModeBranches(g, grid, 1);
        g.runSimulation();
        double alone = setup.getCommonVoltageStats(g, 0.02, 0.04, 1)[0][2];
        // an offset capacitance equal to CCM switches the bypassed 3CDM1 on, in series with CCM1
        cm.setOffsets(0, 10e-9);
        setup.setCommonModeBranches(g, grid, 1);
        g.runSimulation();
        assertEquals(0.5, setup.getCommonVoltageStats(g, 0.02, 0.04, 1)[0][2] / alone, 0.05);
    }

    @Test
    public void extraComponentsAreSetByLabelAndUnknownLabelsRefused() throws Exception {
        GeckoRemoteObject g = open("CMFilter2Stage.ipes");
        Variable[][] grid = {{null, new Variable(0, true, 0, 0)}, {null, new Variable(1, true, 0, 0)}};
        // a resistor per stage (RdCM1, RdCM2), a capacitor and an inductor
        LabeledValues perStage = new LabeledValues(new String[] {"RdCM"}, new double[] {500});
        LabeledValues single = new LabeledValues(new String[] {"C.eq", "Lo/2"}, new double[] {2e-9, 3e-6});
        setup.applyParameters(g, new DesignCandidate(grid, new AdditionalComponents(null, null, single, perStage)), 2);

        LabeledValues unknown = new LabeledValues(new String[] {"RX"}, new double[] {1});
        try {
            setup.applyParameters(g, new DesignCandidate(grid, new AdditionalComponents(null, null, null, unknown)), 2);
            fail("RX1 is no component of the model");
        } catch (RuntimeException expected) {
            assertTrue(expected.getMessage().contains("RX1"));
        }
    }
}
