/*
 * Does the same for a differential-mode inductor. The constructor passes the Fourier data to the
 * inductor and copies the waveforms. run sets the voltage and then the current waveform, computes
 * the flux density before the losses at the ambient temperature, and then frees the material loss
 * map. Results remain in the inductor, and exceptions are only printed.
 */
package valmetix;

import gecko.geckomagnetics.Inductor;
import gecko.geckomagnetics.Waveform;

public class DmLossTask implements Runnable {

    private final Inductor inductor;
    private final Waveform Iw;
    private final Waveform Vw;
    private final double ambientTemperature;

    public DmLossTask(Inductor inductor, Waveform Iw, Waveform Vw, double[][] fftData, double fund_freq, double ambientTemperature) {
        this.inductor = inductor;
        this.inductor.setFourierData(fund_freq, fftData);
        this.Iw = Iw.copy();
        this.Vw = Vw.copy();
        this.ambientTemperature = ambientTemperature;
    }

    @Override
    public void run() {
        this.inductor.setVoltageWaveform(Vw);
        this.inductor.setCurrentWaveform(Iw);
        this.inductor.calculateFluxDensityWaveform();
        try {
            this.inductor.calculateLosses(this.ambientTemperature);
            this.inductor.getCore().material.destroyMemoryLossMap();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
