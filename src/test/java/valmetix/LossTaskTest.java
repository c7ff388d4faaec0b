/*
 * Builds toroidal DM inductors and a three-phase CM choke from the component database on the test
 * classpath, drives them with synthetic waveforms, and runs DmLossTask or CmLossTask on them
 * synchronously. wave() makes every waveform. dmInductor and cmChoke each build a part, run its
 * task and return it with the results stored on it. The UI tests reuse them as fixtures. Each test
 * compares two operating points to check that losses, temperature and peak flux rise with current.
 * A hand-made material record with a sparse loss map must leave the losses at zero.
 */
package valmetix;

import static org.junit.Assert.*;

import gecko.geckodb.DBRecord;
import gecko.geckodb.GeckoDB;
import gecko.geckomagnetics.Inductor;
import gecko.geckomagnetics.ToroidCore;
import gecko.geckomagnetics.ToroidInductor3phCM;
import gecko.geckomagnetics.Waveform;
import gecko.geckomagnetics.Winding;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The loss tasks compute losses and temperature of inductors built from the shipped database.
 */
public class LossTaskTest {

    /** The shipped component database. */
    public static final GeckoDB DB = new GeckoDB(
            new File(LossTaskTest.class.getResource("/E3O_database/cores.csv").getPath()).getParent());

    /**
     * One period of a 50 Hz sine with a 20 kHz ripple.
     */
    public static Waveform wave(String name, double amplitude, double ripple) {
        // 2001 samples cover t = 0 to 0.02 s inclusive, a step of 0.02/2000 = 10 µs, so each 50 µs
        // cycle of the 20 kHz ripple gets five samples.
        int n = 2001;
        double[] t = new double[n];
        float[] d = new float[n];
        for (int i = 0; i < n; i++) {
            // Dividing by n - 1 rather than n puts the last sample exactly at 0.02 s, one full 50
            // Hz period.
            t[i] = 0.02 * i / (n - 1);
            // Example: at i = 500, t = 5 ms, the fundamental term is amplitude·sin(π/2) =
            // amplitude and the ripple term is sin(200π) = 0, so d equals the amplitude.
            d[i] = (float) (amplitude * Math.sin(100 * Math.PI * t[i]) + ripple * Math.sin(40000 * Math.PI * t[i]));
        }
        return new Waveform(name, t, d);
    }

    /**
     * A DM inductor of the given core and solid wire from the database, with its losses at a
     * phase current amplitude.
     */
    public static Inductor dmInductor(String core, String wire, int turns, double amplitude) throws Exception {
        // The material is always FePowder-75, so the core argument only selects the record from
        // the CORES table.
        DBRecord material = (DBRecord) DB.getRecord(GeckoDB.CORE_MATERIALS, "FePowder-75");
        Inductor ind = new Inductor(new ToroidCore(DB.getRecord(GeckoDB.CORES, core), 1, material),
                new Winding(DB.getRecord(GeckoDB.WIRES, wire), copper(), turns));
        // The same current waveform serves as the time-domain input, and through doFourier(450) as
        // the harmonic input. The voltage waveform has amplitude 10 and ripple 20.
        Waveform i = wave("I", amplitude, 1.0);
        // run() is called on this thread, so the losses are already stored on ind when it is
        // returned.
        new DmLossTask(ind, i, wave("V", 10.0, 20.0), i.doFourier(450), 50.0, 40.0).run();
        return ind;
    }

    /**
     * The conductor material for every winding built in this class.
     */
    private static DBRecord copper() {
        return (DBRecord) DB.getRecord(GeckoDB.CONDUCTOR_MATERIALS, "Copper");
    }

    /**
     * A CM choke from the database, with its losses at a CM current amplitude.
     */
    public static ToroidInductor3phCM cmChoke(double cmAmplitude) throws Exception {
        DBRecord material = (DBRecord) DB.getRecord(GeckoDB.CORE_MATERIALS, "Nano-30k");
        ToroidInductor3phCM cm = new ToroidInductor3phCM(
                new ToroidCore(DB.getRecord(GeckoDB.CORES, "T40x32x15 Nano-30k"), 1, material),
                new Winding(DB.getRecord(GeckoDB.WIRES, "Litz 100x0.1mm"), copper(), 8), false);
        // The DM current always has amplitude 10 and ripple 1, whatever cmAmplitude is, so two
        // chokes differ only in their CM excitation.
        Waveform idm = wave("IDM", 10.0, 1.0);
        // The DM current and its harmonics are set on the choke before the CM task runs.
        cm.setCurrentWaveform(idm);
        cm.setFourierData(50.0, idm.doFourier(450));
        // cmAmplitude sets both the fundamental and the ripple, e.g. 0.01 gives 0.01·sin(100πt) +
        // 0.01·sin(40000πt).
        Waveform icm = wave("ICM", cmAmplitude, cmAmplitude);
        new CmLossTask(cm, icm, wave("VCM", 5.0, 5.0), icm.doFourier(450), 50.0, 40.0).run();
        return cm;
    }

    @Test
    public void dmLossesAndTemperatureGrowWithTheCurrent() throws Exception {
        // Core, wire and 30 turns are the same for both parts; only the current amplitude changes,
        // from 5 to 20.
        Inductor low = dmInductor("T39.9x24.1x14.5 FePowder-75", "Solid 1.6mm", 30, 5.0);
        // the first task freed the shared material's loss map: the next one must still find it
        Inductor high = dmInductor("T39.9x24.1x14.5 FePowder-75", "Solid 1.6mm", 30, 20.0);
        assertTrue(low.getCoreLosses() > 0.0 && low.getWindingLosses()[0] > 0.0);
        assertTrue(high.getCoreLosses() > low.getCoreLosses());
        // If winding loss grows with the square of the current, a fourfold current gives about 16
        // times the loss, which clears this bound of 10.
        assertTrue(high.getWindingLosses()[0] > 10 * low.getWindingLosses()[0]);
        assertTrue(low.getMaxTemperature() > 40.0 && high.getMaxTemperature() > low.getMaxTemperature());
        assertTrue(high.getBpeakMax() > low.getBpeakMax());
    }

    @Test
    public void cmCoreLossesAndTemperatureGrowWithTheCmCurrent() throws Exception {
        ToroidInductor3phCM low = cmChoke(0.002);
        ToroidInductor3phCM high = cmChoke(0.01);
        assertTrue(low.getCoreLosses() > 0.0 && high.getCoreLosses() > low.getCoreLosses());
        // Both chokes carry the same DM current, so their winding losses must agree within 2 %,
        // the CM currents being small beside it.
        assertEquals(low.getWindingLosses()[0], high.getWindingLosses()[0], 0.02 * low.getWindingLosses()[0]);
        assertTrue(high.getMaxTemperature() > low.getMaxTemperature());
        // the DM leakage flux adds to the CM flux
        assertTrue(high.getBpeakMax() > high.getFluxDensityWaveformCM().getMax());
    }

    @Test
    public void aSparseLossMapLeavesTheLossesUncomputed() throws Exception {
        // The hand-made material record has only NAME, MU_R and B_SAT. Its files come from the
        // sparse-db resource directory.
        Map<String, Object> f = new HashMap<String, Object>();
        f.put("NAME", "Sparse");
        f.put("MU_R", 2000.0);
        f.put("B_SAT", 0.4);
        DBRecord sparse = new DBRecord(f,
                new File(LossTaskTest.class.getResource("/sparse-db").getPath()));
        Inductor ind = new Inductor(new ToroidCore("Custom", 0.03, 0.02, 0.01, 1, sparse),
                new Winding(0.001, copper(), 10));
        Waveform i = wave("I", 1.0, 0.1);
        // The current doubles as the voltage waveform, with only 10 harmonics. The zero tolerance
        // below demands losses of exactly 0.0.
        new DmLossTask(ind, i, i, i.doFourier(10), 50.0, 40.0).run();
        assertEquals(0.0, ind.getTotalLosses(), 0.0);
    }
}
