/*
 * Stand-in for the maker's magnetics library (gecko.geckomagnetics), which cannot be had.
 * A sampled signal (time in s, values as float) with the few measures and the Fourier transform
 * the optimizer uses.
 */
package gecko.geckomagnetics;

/**
 * A sampled waveform, e.g. an inductor current or voltage taken from the circuit simulator.
 * The record is read as exactly one period of a periodic signal when it is transformed.
 */
public class Waveform {

    /** The signal name, shown as the chart title. */
    public String name;
    /** Sample times [s], ascending. */
    private final double[] time;
    /** Sample values. */
    private final float[] data;
    /** Set by hasSinusoidalBase: the fundamental (the sinusoidal base) counts. */
    private boolean fundamental = true;
    /** Set by hasSinusoidalBase: the DC part of the Fourier data counts. */
    private boolean dcPart = true;
    /** Set by hasSinusoidalBase: the harmonics above the fundamental count. */
    private boolean harmonics = true;

    /**
     * Creates a waveform; the arrays are kept, not copied.
     *
     * @param name the signal name
     * @param time sample times [s], ascending
     * @param data sample values, as many as times
     */
    public Waveform(String name, double[] time, float[] data) {
        this.name = name;
        this.time = time;
        this.data = data;
    }

    /**
     * @return an independent copy (arrays and flags)
     */
    public Waveform copy() {
        Waveform w = new Waveform(name, time.clone(), data.clone());
        w.fundamental = fundamental;
        w.dcPart = dcPart;
        w.harmonics = harmonics;
        return w;
    }

    /**
     * @return the largest sample value
     */
    public double getMax() {
        return getMax(0, data.length - 1);
    }

    /**
     * @return the smallest sample value
     */
    public double getMin() {
        return getMin(0, data.length - 1);
    }

    /**
     * Largest value over a range of samples.
     *
     * @param i0 first sample index
     * @param i1 last sample index (inclusive, clamped to the record)
     * @return the largest value
     */
    public double getMax(int i0, int i1) {
        double m = Double.NEGATIVE_INFINITY;
        for (int i = Math.max(0, i0); i <= Math.min(i1, data.length - 1); i++) {
            m = Math.max(m, data[i]);
        }
        return m;
    }

    /**
     * Smallest value over a range of samples.
     *
     * @param i0 first sample index
     * @param i1 last sample index (inclusive, clamped to the record)
     * @return the smallest value
     */
    public double getMin(int i0, int i1) {
        double m = Double.POSITIVE_INFINITY;
        for (int i = Math.max(0, i0); i <= Math.min(i1, data.length - 1); i++) {
            m = Math.min(m, data[i]);
        }
        return m;
    }

    /**
     * RMS value over the record, by the trapezoidal rule on the sample times (the plain sample
     * mean when the record has no time span).
     *
     * @return the RMS value
     */
    public double getRMS() {
        double span = time[time.length - 1] - time[0];
        double sum = 0.0;
        if (span <= 0.0) {
            for (float d : data) {
                sum += d * (double) d;
            }
            return Math.sqrt(sum / data.length);
        }
        for (int i = 1; i < data.length; i++) {
            sum += 0.5 * (data[i - 1] * (double) data[i - 1] + data[i] * (double) data[i]) * (time[i] - time[i - 1]);
        }
        return Math.sqrt(sum / span);
    }

    /**
     * @return the sample times (the array itself)
     */
    public double[] getTimeSeriesOriginal() {
        return time;
    }

    /**
     * @return the sample values (the array itself)
     */
    public float[] getDataSeriesOriginal() {
        return data;
    }

    /**
     * @return a copy of the sample values as doubles
     */
    public double[] getDataSeriesCopy() {
        double[] d = new double[data.length];
        for (int i = 0; i < d.length; i++) {
            d[i] = data[i];
        }
        return d;
    }

    /**
     * Fourier series of the record, read as one period T = last time - first time: for k = 0..n
     * the amplitude (k = 0: the mean) and the phase of x(t) = sum A_k cos(2 pi k t / T + phi_k),
     * integrated by the trapezoidal rule.
     *
     * @param n the highest harmonic order
     * @return {amplitudes[0..n], phases[0..n] (rad)}
     */
    public double[][] doFourier(int n) {
        double[][] res = new double[2][n + 1];
        int m = data.length;
        double t0 = time[0];
        double period = time[m - 1] - t0;
        double w = 2.0 * Math.PI / period;
        // trapezoidal weights, the fundamental's phasor per sample, and the k-th harmonic's
        // phasor, advanced by one multiplication with the fundamental's per harmonic
        double[] weight = new double[m], c1 = new double[m], s1 = new double[m];
        double[] ck = new double[m], sk = new double[m];
        for (int i = 0; i < m; i++) {
            weight[i] = 0.5 * data[i] * ((i > 0 ? time[i] - time[i - 1] : 0.0) + (i < m - 1 ? time[i + 1] - time[i] : 0.0));
            c1[i] = Math.cos(w * (time[i] - t0));
            s1[i] = Math.sin(w * (time[i] - t0));
            ck[i] = 1.0;
        }
        for (int k = 0; k <= n; k++) {
            double a = 0.0;
            double b = 0.0;
            for (int i = 0; i < m; i++) {
                a += weight[i] * ck[i];
                b += weight[i] * sk[i];
                double c = ck[i] * c1[i] - sk[i] * s1[i];
                sk[i] = sk[i] * c1[i] + ck[i] * s1[i];
                ck[i] = c;
            }
            a *= (k == 0 ? 1.0 : 2.0) / period;
            b *= (k == 0 ? 1.0 : 2.0) / period;
            res[0][k] = Math.hypot(a, b);
            res[1][k] = Math.atan2(-b, a);
        }
        return res;
    }

    /**
     * Says how the Fourier data of this waveform is to be read by an inductor it is given to,
     * and checks the signal: it has a sinusoidal base when its fundamental is its largest
     * harmonic.
     *
     * @param sinusoidal the fundamental (the sinusoidal base) counts
     * @param dc the DC part counts
     * @param withHarmonics the harmonics above the fundamental count
     * @return true when the fundamental is the largest harmonic of the record
     */
    public boolean hasSinusoidalBase(boolean sinusoidal, boolean dc, boolean withHarmonics) {
        this.fundamental = sinusoidal;
        this.dcPart = dc;
        this.harmonics = withHarmonics;
        double[] a = doFourier(3)[0];
        return a[1] >= a[2] && a[1] >= a[3];
    }

    /**
     * @return whether the fundamental of the Fourier data counts (see hasSinusoidalBase)
     */
    boolean countsFundamental() {
        return fundamental;
    }

    /**
     * @return whether the DC part of the Fourier data counts (see hasSinusoidalBase)
     */
    boolean countsDc() {
        return dcPart;
    }

    /**
     * @return whether the harmonics above the fundamental count (see hasSinusoidalBase)
     */
    boolean countsHarmonics() {
        return harmonics;
    }
}
