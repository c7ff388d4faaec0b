/*
 * Works out losses for the inductor designs handed over by the inherited evaluate, using the
 * primary and secondary waveforms given at construction and no simulation. Each inductor gets the
 * harmonic count and a DmLossTask on a fixed pool of threads. The method returns only once every
 * task has finished.
 */
package valmetix.fitness;

import valmetix.DmLossTask;
import valmetix.InductorDesign;

import gecko.geckomagnetics.Inductor;
import gecko.geckomagnetics.Waveform;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class LossEvaluator extends InductorFitness {

    private final double[][] lossHarmonics;
    private final int threads;
    private final double ambientTemperature;
    private final double period;
    private final int harmonics;

    public LossEvaluator(double inductanceMin, double maxFlux, double outputPower, double powerDensity, InductorDesign designer,
            double[] designParams, Waveform currentWaveform, Waveform voltageWaveform, double period, double[][] lossHarmonics, int threads, double ambientTemperature, int harmonics) {
        super(inductanceMin, maxFlux, outputPower, powerDensity, designer, designParams, currentWaveform, voltageWaveform);
        this.lossHarmonics = lossHarmonics;
        this.threads = threads;
        this.ambientTemperature = ambientTemperature;
        this.period = period;
        this.harmonics = harmonics;
    }

    @Override
    protected void computeLosses(List inductors) {
        System.out.print("Calculating losses...");
        ExecutorService executor = Executors.newFixedThreadPool(threads);
        for (Inductor inductor : (List<Inductor>) inductors) {
            inductor.setHarmonics(harmonics);
            // The fundamental frequency passed to each task is 1 / period, so a period of 0.02
            // gives 50.
            executor.execute(new DmLossTask(inductor, primaryWaveform, secondaryWaveform, lossHarmonics, 1 / period, ambientTemperature));
        }

        // shutdown accepts no new tasks but lets the queued ones run. awaitTermination waits up to
        // 60 minutes, and after a timeout or interrupt the loop below polls once a second until
        // all tasks are done.
        executor.shutdown();
        boolean terminated = true;
        try {
            terminated = executor.awaitTermination(60, TimeUnit.MINUTES);
        } catch (InterruptedException exc) {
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
