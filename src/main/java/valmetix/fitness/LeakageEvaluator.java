/*
 * Works out losses for the inductor designs handed over by the inherited evaluate, after first
 * giving each design the series-inductor current it would see in the circuit. Unless waveform
 * reuse is selected, each inductor's leakage inductance is written into stage branchIndex of the
 * shared leakageInductances array, the circuit is set up and simulated one inductor at a time on
 * the shared remote object, and the last period of that stage's series-inductor current becomes
 * the inductor's waveform and Fourier data. In reuse mode setReference must have been called
 * first, since every inductor copies the reference waveform. Loss tasks then run on a thread pool
 * until all finish.
 */
package valmetix.fitness;

import valmetix.CmLossTask;
import valmetix.DesignCandidate;
import valmetix.GeckoSetup;
import valmetix.InductorDesign;
import valmetix.Variable;

import gecko.GeckoRemoteObject;
import gecko.geckomagnetics.Inductor;
import gecko.geckomagnetics.ToroidInductor3phCM;
import gecko.geckomagnetics.Waveform;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class LeakageEvaluator extends InductorFitness {

    private final GeckoSetup setup;
    private final GeckoRemoteObject remote;
    private final Variable[][] branches;
    private final DesignCandidate model;
    private final boolean distributed;
    private final boolean reuseWaveforms;
    private final boolean singleHarmonic;
    /**
     * Null in reuse mode, otherwise one series inductance per stage, indexed by stage minus one.
     */
    private final double[] leakageInductances;
    private final int branchIndex;
    private final int harmonics;
    private final double period;
    private final double endTime;
    private final double[][] lossHarmonics;
    private final int threads;
    private final double ambientTemperature;

    private Waveform referenceWaveform;
    private double[][] referenceFourier;

    public LeakageEvaluator(GeckoSetup setup, GeckoRemoteObject remote, Variable[][] branches, DesignCandidate model,
            boolean distributed, double inductanceMin, double maxFlux, double outputPower, double powerDensity, InductorDesign designer,
            double[] designParams, Waveform currentWaveform, Waveform voltageWaveform, int branchIndex, int harmonics, double endTime, double nominalPeriod, double[][] lossHarmonics,
            int threads, double ambientTemperature) {
        super(inductanceMin, maxFlux, outputPower, powerDensity, designer, designParams, currentWaveform, voltageWaveform);
        this.setup = setup;
        this.remote = remote;
        this.branches = branches;
        this.model = model;
        this.distributed = distributed;
        // designer.getOptions()[1] selects a single harmonic, and getOptions()[2] selects reuse of the
        // reference waveform instead of simulation.
        this.singleHarmonic = designer.getOptions()[1];
        this.reuseWaveforms = designer.getOptions()[2];
        this.branchIndex = branchIndex;
        if (reuseWaveforms) {
            // The reference waveform is used instead of simulating
            leakageInductances = null;
        } else {
            // Stages other than branchIndex get 1e-7, which is above zero, so
            // setDifferentialBranches enables their series inductors. The branchIndex slot stays 0
            // until computeLosses fills it per inductor.
            leakageInductances = new double[this.branches.length];
            for (int i = 0; i < leakageInductances.length; i++) {
                if (i != branchIndex - 1) {
                    leakageInductances[i] = 1e-7;
                }
            }
        }
        this.harmonics = harmonics;
        this.period = nominalPeriod;
        this.endTime = endTime;
        this.lossHarmonics = lossHarmonics;
        this.threads = threads;
        this.ambientTemperature = ambientTemperature;
    }

    public void setReference(Waveform w, double[][] f) {
        this.referenceWaveform = w;
        this.referenceFourier = f;
    }

    @Override
    protected void computeLosses(List inductors) {
        double[][] fourier;

        if (!reuseWaveforms) {
            System.out.print("Simulating leakage inductances in GeckoCIRCUITS...");
            for (Inductor inductor : (List<Inductor>) inductors) {
                // branchIndex is 1-based: with branchIndex 2, slot 1 is overwritten for each
                // inductor before the circuit is set up again.
                leakageInductances[branchIndex - 1] = inductor.getLeakageInductance();
                if (distributed) {
                    // The distributed path takes branch values from model's variableGrid rather
                    // than the branches field, but still uses branches.length as the stage count.
                    setup.applyDistributedParameters(remote, model, leakageInductances, branches.length);
                } else {
                    setup.setDifferentialBranches(remote, branches, leakageInductances, branches.length);
                }
                remote.runSimulation();
                // The window from endTime minus period to endTime keeps only the last full period.
                // Of the per-stage waveforms, only the one for stage branchIndex is kept.
                Waveform iL2 = setup.getSeriesInductorCurrentWaveforms(remote, endTime - period, endTime, branches.length)[branchIndex - 1];
                // Single-harmonic mode computes only the first harmonic; otherwise as many
                // harmonics as the harmonics field gives.
                if (singleHarmonic) {
                    fourier = iL2.doFourier(1);
                    iL2.hasSinusoidalBase(true, false, false);
                } else {
                    fourier = iL2.doFourier(harmonics);
                    iL2.hasSinusoidalBase(true, false, true);
                }
                inductor.setCurrentWaveform(iL2);
                // Provide the fourier data already evaluated
                inductor.setFourierData(1 / period, fourier);
            }
            System.out.println("done");
        } else {
            for (Inductor inductor : (List<Inductor>) inductors) {
                // Each inductor gets its own copy of the reference waveform
                inductor.setCurrentWaveform(referenceWaveform.copy());
                // The Fourier data is passed with the fundamental frequency 1 / period, matching
                // the simulated path.
                inductor.setFourierData(1 / period, referenceFourier);
            }
        }

        System.out.println("Calculating losses...");
        // Launch the threads and wait for completion
        ExecutorService executor = Executors.newFixedThreadPool(threads);
        for (Inductor inductor : (List<Inductor>) inductors) {
            inductor.setHarmonics(harmonics);
            // Each inductor must be a ToroidInductor3phCM, or the cast throws. Tasks share the
            // primary and secondary waveforms and the loss harmonics.
            executor.execute(new CmLossTask((ToroidInductor3phCM) inductor, primaryWaveform, secondaryWaveform, lossHarmonics, 1 / period, ambientTemperature));
        }

        executor.shutdown();
        boolean terminated = true;
        try {
            terminated = executor.awaitTermination(60, TimeUnit.MINUTES);
        } catch (InterruptedException exc) {
            // An interrupt while waiting counts as not terminated, so the polling below still
            // waits for every task.
            terminated = false;
        }
        if (!terminated) {
            // Keep waiting until all tasks have finished
            while (!executor.isTerminated()) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException exc) {
                }
            }
        }
        System.out.println("done.");
    }
}
