/*
 * Stand-in for the maker's magnetics library (gecko.geckomagnetics), which cannot be had.
 * The three-phase common-mode choke: three equal windings, each in its own sector of one toroid.
 * The CM current magnetises the core; the DM currents cancel in the core except for the leakage
 * flux, whose inductance is estimated from the geometry: each winding is taken as a rod core of
 * the winding's length and the core's cross section, with the apparent permeability
 * mur / (1 + Nd (mur - 1)) of a spheroid of the same aspect ratio (demagnetising factor Nd).
 */
package gecko.geckomagnetics;

/**
 * A three-phase CM choke on a toroid.
 */
public class ToroidInductor3phCM extends Inductor {

    /** Clearance left between two windings [rad]. */
    private static final double CLEARANCE = Math.toRadians(20.0);

    /** When true, the DM leakage flux is left out of the core's flux density and losses. */
    private final boolean leakageIgnored;
    /** Common-mode current (the sum of the three phase currents). */
    private Waveform currentWaveformCM;
    /** Common-mode voltage. */
    private Waveform voltageWaveformCM;
    /** Flux density of the CM current. */
    private Waveform fluxDensityWaveformCM;
    /** Fundamental frequency of the CM Fourier data [Hz]. */
    private double fundamentalCM;
    /** Fourier data of the CM current. */
    private double[][] fourierCM;

    /**
     * A CM choke of three equal windings.
     *
     * @param core the core
     * @param winding one of the three windings
     * @param leakageIgnored leave the DM leakage flux out of the core's flux density and losses
     * @throws InvalidInductorException when a winding does not fit its third of the core window
     */
    public ToroidInductor3phCM(ToroidCore core, Winding winding, boolean leakageIgnored)
            throws InvalidInductorException {
        super(core, winding, 3, 2.0 * Math.PI / 3.0 - CLEARANCE);
        this.leakageIgnored = leakageIgnored;
    }

    /**
     * @return whether the DM leakage flux is left out
     */
    public boolean isLeakageIgnored() {
        return leakageIgnored;
    }

    /**
     * @param w the CM current (sum of the phase currents)
     */
    public void setCurrentWaveformCM(Waveform w) {
        currentWaveformCM = w;
    }

    /**
     * @param w the CM voltage
     */
    public void setVoltageWaveformCM(Waveform w) {
        voltageWaveformCM = w;
    }

    /**
     * Sets the Fourier data of the CM current.
     *
     * @param f0 the fundamental frequency [Hz]
     * @param harm the result of Waveform.doFourier
     */
    public void setFourierDataCM(double f0, double[][] harm) {
        fundamentalCM = f0;
        fourierCM = harm;
    }

    /**
     * @return the CM current
     */
    public Waveform getCurrentWaveformCM() {
        return currentWaveformCM;
    }

    /**
     * @return the CM voltage
     */
    public Waveform getVoltageWaveformCM() {
        return voltageWaveformCM;
    }

    /**
     * @return the flux density of the CM current
     */
    public Waveform getFluxDensityWaveformCM() {
        return fluxDensityWaveformCM;
    }

    /**
     * Frees all waveforms and Fourier data.
     */
    @Override
    public void clearWaveforms() {
        super.clearWaveforms();
        currentWaveformCM = null;
        voltageWaveformCM = null;
        fluxDensityWaveformCM = null;
        fourierCM = null;
    }

    /**
     * Computes the CM flux density from the CM current (all 3 N turns carry a third of it) and
     * the total flux density, which adds the leakage flux L_leak i_DM / (N Ae) of the DM winding
     * current (taken at the same time after the start of each record) unless it is ignored.
     */
    @Override
    public void calculateFluxDensityWaveform() {
        fluxDensityWaveformCM = fluxDensity(currentWaveformCM, "BCM");
        if (leakageIgnored) {
            fluxDensityWaveform = fluxDensityWaveformCM;
        } else {
            double[] tc = fluxDensityWaveformCM.getTimeSeriesOriginal();
            float[] bcm = fluxDensityWaveformCM.getDataSeriesOriginal();
            double[] td = currentWaveform.getTimeSeriesOriginal();
            float[] idm = currentWaveform.getDataSeriesOriginal();
            double perAmpere = getLeakageInductance() / (winding.turns * core.getEffectiveArea());
            float[] b = new float[bcm.length];
            int k = 0;
            for (int j = 0; j < b.length; j++) {
                double t = tc[j] - tc[0] + td[0];
                while (k < td.length - 2 && td[k + 1] < t) {
                    k++;
                }
                double i = idm[k];
                if (k + 1 < td.length && td[k + 1] > td[k]) {
                    double x = Math.max(0.0, Math.min(1.0, (t - td[k]) / (td[k + 1] - td[k])));
                    i = idm[k] + x * (idm[k + 1] - idm[k]);
                }
                b[j] = (float) (bcm[j] + perAmpere * i);
            }
            fluxDensityWaveform = new Waveform("Btot", tc.clone(), b);
        }
        bPeakMax = peak(fluxDensityWaveform);
    }

    /**
     * Core loss density of the CM current's harmonics, plus that of the DM leakage flux unless it
     * is ignored.
     *
     * @param s the Steinmetz coefficients {k, alpha, beta}
     * @return the loss density [W/m^3]
     */
    @Override
    protected double coreLossDensity(double[] s) {
        double p = harmonicLossDensity(s, fundamentalCM, fourierCM, teslaPerAmpere(currentWaveformCM));
        if (!leakageIgnored) {
            p += harmonicLossDensity(s, fundamental, fourier,
                    getLeakageInductance() / (winding.turns * core.getEffectiveArea()));
        }
        return p;
    }

    /**
     * DM leakage inductance of one winding: mu0 mu_app N^2 Ae / lw, lw the length of core the
     * winding covers, mu_app the apparent permeability of a spheroid of aspect ratio
     * lw / (equivalent diameter of the core section).
     *
     * @return the leakage inductance [H]
     */
    @Override
    public double getLeakageInductance() {
        double rInner = core.innerDiameter / 2.0 - winding.outerDiameter / 2.0;
        double angle = Math.min(winding.turns * winding.outerDiameter / rInner, sectorAngle);
        double length = angle * (core.outerDiameter + core.innerDiameter) / 4.0;
        double m = length / (2.0 * Math.sqrt(core.getEffectiveArea() / Math.PI));
        double nd;
        if (Math.abs(m - 1.0) < 1e-6) {
            nd = 1.0 / 3.0;
        } else if (m > 1.0) {
            double q = Math.sqrt(m * m - 1.0);
            nd = (m / q * Math.log(m + q) - 1.0) / (m * m - 1.0);
        } else {
            double q = Math.sqrt(1.0 - m * m);
            nd = (1.0 - m / q * Math.acos(m)) / (1.0 - m * m);
        }
        double mur = core.material.getPermeability();
        double muApp = mur / (1.0 + nd * (mur - 1.0));
        return ToroidCore.MU_0 * muApp * winding.turns * winding.turns * core.getEffectiveArea() / length;
    }

    /**
     * @return the CM and leakage inductance text
     */
    @Override
    public String getInductanceInfo() {
        return "CM " + super.getInductanceInfo() + "\nDM leakage inductance: " + format(getLeakageInductance(), "H")
                + (leakageIgnored ? " (leakage flux ignored)" : "");
    }

    /**
     * @return a copy with its own waveforms, CM ones included
     */
    @Override
    public Inductor deepCopy() {
        ToroidInductor3phCM c = (ToroidInductor3phCM) super.deepCopy();
        c.currentWaveformCM = currentWaveformCM == null ? null : currentWaveformCM.copy();
        c.voltageWaveformCM = voltageWaveformCM == null ? null : voltageWaveformCM.copy();
        c.fluxDensityWaveformCM = fluxDensityWaveformCM == null ? null : fluxDensityWaveformCM.copy();
        return c;
    }
}
