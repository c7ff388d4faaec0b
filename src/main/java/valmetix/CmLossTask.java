/*
 * Runnable that computes the losses of a three-phase common-mode toroid. The constructor loads the
 * Fourier data into the toroid on the creating thread and keeps copies of both waveforms. run sets
 * the waveforms, derives the flux density, computes losses at the ambient temperature and then
 * releases the core material's loss map. Results stay in the toroid rather than being returned,
 * and failures are printed, not rethrown.
 */
package valmetix;

import gecko.geckomagnetics.ToroidInductor3phCM;
import gecko.geckomagnetics.Waveform;

public class CmLossTask implements Runnable {

    private final ToroidInductor3phCM toroid;
    private final Waveform Iw_CM;
    private final Waveform Vw_CM;
    private final double ambientTemperature;

    public CmLossTask(ToroidInductor3phCM toroid, Waveform Iw_CM,
            Waveform Vw_CM, double[][] fftData_CM, double fund_freq, double ambientTemperature) {
        this.toroid = toroid;
        this.toroid.setFourierDataCM(fund_freq, fftData_CM);
        this.Iw_CM = Iw_CM.copy();
        this.Vw_CM = Vw_CM.copy();
        this.ambientTemperature = ambientTemperature;
    }

    @Override
    public void run() {
        this.toroid.setVoltageWaveformCM(Vw_CM);
        this.toroid.setCurrentWaveformCM(Iw_CM);
        this.toroid.calculateFluxDensityWaveform();
        try {
            this.toroid.calculateLosses(this.ambientTemperature);
            this.toroid.getCore().material.destroyMemoryLossMap();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
