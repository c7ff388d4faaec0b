/*
 * Stand-in for the maker's magnetics library (gecko.geckomagnetics), which cannot be had.
 * An inductor wound on a toroid, computed with textbook formulas: inductance from the core
 * constants, saturation by the material's B(H) law, core losses by the Steinmetz law applied to
 * each harmonic, winding losses by Dowell's formula (skin and proximity effect), and the
 * temperature rise of the wound surface after McLyman, dT = 450 (P / A[cm^2])^0.826.
 */
package gecko.geckomagnetics;

import gecko.geckodb.SparseLossMapException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A single-winding inductor on a toroidal core, e.g. one phase's DM inductor. Inductors order
 * by their total losses.
 */
public class Inductor implements Comparable<Inductor>, Cloneable {

    /** Number of points of the L(I) characteristic. */
    private static final int LVSI_POINTS = 41;
    /** Iterations of the loss / temperature loop (the copper resistance rises with temperature). */
    private static final int THERMAL_ITERATIONS = 10;

    /** The core. */
    protected final ToroidCore core;
    /** The winding (one of `windings` equal windings). */
    protected final Winding winding;
    /** Number of equal windings on the core. */
    private final int windings;
    /** Angle of the core circumference one winding may cover [rad]. */
    protected final double sectorAngle;
    /** Number of winding layers. */
    protected final int layers;
    /** Mean length of one turn [m]. */
    private final double meanTurnLength;

    /** Winding current. */
    protected Waveform currentWaveform;
    /** Terminal voltage. */
    protected Waveform voltageWaveform;
    /** Flux density computed by calculateFluxDensityWaveform. */
    protected Waveform fluxDensityWaveform;
    /** Fundamental frequency of the winding-current Fourier data [Hz]. */
    protected double fundamental;
    /** Fourier data of the winding current, as Waveform.doFourier gives it. */
    protected double[][] fourier;
    /** Highest harmonic order used in the loss calculation. */
    protected int harmonics = Integer.MAX_VALUE;
    /** Peak flux density [T]. */
    protected double bPeakMax;
    /** Core losses [W]. */
    private double coreLosses;
    /** Winding losses [W]: DC, AC (skin effect), proximity. */
    private double[] windingLosses = new double[3];
    /** Hot-spot temperature [C]. */
    private double maxTemperature;
    /** L(I) points {I [A], L [H]}. */
    private List<double[]> lvsI = new ArrayList<double[]>();
    /** The genetic search's gene key of this design. */
    private String chromosomeString;

    /**
     * An inductor with one winding around the whole core.
     *
     * @param core the core
     * @param winding the winding
     * @throws InvalidInductorException when the winding does not fit the core window
     */
    public Inductor(ToroidCore core, Winding winding) throws InvalidInductorException {
        this(core, winding, 1, 2.0 * Math.PI);
    }

    /**
     * An inductor with several equal windings, each in its own sector of the core. The winding is
     * laid in layers along the inner circumference of its sector.
     *
     * @param core the core
     * @param winding one winding
     * @param windings number of windings
     * @param sectorAngle the angle one winding may cover [rad]
     * @throws InvalidInductorException when the winding does not fit the core window
     */
    protected Inductor(ToroidCore core, Winding winding, int windings, double sectorAngle)
            throws InvalidInductorException {
        this.core = core;
        this.winding = winding;
        this.windings = windings;
        this.sectorAngle = sectorAngle;
        double d = winding.outerDiameter;
        double r = core.innerDiameter / 2.0 - d / 2.0;
        int left = winding.turns;
        int n = 0;
        while (left > 0) {
            int perLayer = (int) Math.floor(sectorAngle * r / d);
            if (r < d || perLayer < 1) {
                throw new InvalidInductorException(winding.turns + " turns of " + winding.wireName
                        + " do not fit the window of core " + core.name);
            }
            left -= perLayer;
            n++;
            r -= d;
        }
        if (n == 0) {
            throw new InvalidInductorException("A winding needs at least one turn (core " + core.name + ")");
        }
        this.layers = n;
        this.meanTurnLength = core.outerDiameter - core.innerDiameter + 2.0 * core.getStackHeight()
                + Math.PI * getBuild();
    }

    /**
     * @return the thickness of the winding over the core surface [m]
     */
    private double getBuild() {
        return layers * winding.outerDiameter;
    }

    /**
     * @return the core
     */
    public ToroidCore getCore() {
        return core;
    }

    /**
     * @return the winding (one of the equal windings)
     */
    public Winding getWinding() {
        return winding;
    }

    /**
     * @param w the winding current
     */
    public void setCurrentWaveform(Waveform w) {
        currentWaveform = w;
    }

    /**
     * @param w the terminal voltage
     */
    public void setVoltageWaveform(Waveform w) {
        voltageWaveform = w;
    }

    /**
     * Sets the Fourier data of the winding current.
     *
     * @param f0 the fundamental frequency [Hz]
     * @param harm the result of Waveform.doFourier: {amplitudes, phases}, index = harmonic order
     */
    public void setFourierData(double f0, double[][] harm) {
        fundamental = f0;
        fourier = harm;
    }

    /**
     * @param n the highest harmonic order the loss calculation uses
     */
    public void setHarmonics(int n) {
        harmonics = n;
    }

    /**
     * @return the winding current
     */
    public Waveform getCurrentWaveform() {
        return currentWaveform;
    }

    /**
     * @return the terminal voltage
     */
    public Waveform getVoltageWaveform() {
        return voltageWaveform;
    }

    /**
     * @return the flux density, after calculateFluxDensityWaveform
     */
    public Waveform getFluxDensityWaveform() {
        return fluxDensityWaveform;
    }

    /**
     * Frees the waveforms and the Fourier data.
     */
    public void clearWaveforms() {
        currentWaveform = null;
        voltageWaveform = null;
        fluxDensityWaveform = null;
        fourier = null;
    }

    /**
     * Computes B(t) = B(H(t)) from the winding current, H = N i / le, and its peak.
     */
    public void calculateFluxDensityWaveform() {
        fluxDensityWaveform = fluxDensity(currentWaveform, "B");
        bPeakMax = peak(fluxDensityWaveform);
    }

    /**
     * The core's flux density for a current through all turns.
     *
     * @param current the current
     * @param name the name of the result
     * @return B(t) [T] on the current's time base
     */
    protected Waveform fluxDensity(Waveform current, String name) {
        float[] i = current.getDataSeriesOriginal();
        float[] b = new float[i.length];
        for (int j = 0; j < i.length; j++) {
            b[j] = (float) core.material.getFluxDensity(winding.turns * i[j] / core.getEffectiveLength());
        }
        return new Waveform(name, current.getTimeSeriesOriginal().clone(), b);
    }

    /**
     * @param w a waveform
     * @return its largest absolute value
     */
    protected static double peak(Waveform w) {
        return Math.max(w.getMax(), -w.getMin());
    }

    /**
     * Flux density per ampere of winding current at the current's peak (secant permeability).
     *
     * @param current the current
     * @return B / i [T/A]
     */
    protected double teslaPerAmpere(Waveform current) {
        double ipk = peak(current);
        if (ipk == 0.0) {
            return getInductance() / (winding.turns * core.getEffectiveArea());
        }
        return core.material.getFluxDensity(winding.turns * ipk / core.getEffectiveLength()) / ipk;
    }

    /**
     * Calculates core losses, winding losses and the hot-spot temperature. Both waveforms, the
     * Fourier data and the flux density must be set first.
     *
     * @param ambientTemperature the ambient temperature [C]
     * @throws FileNotFoundException when the core material has no loss map
     * @throws SparseLossMapException when the loss map cannot be fitted
     */
    public void calculateLosses(double ambientTemperature) throws FileNotFoundException, SparseLossMapException {
        coreLosses = core.getEffectiveVolume() * coreLossDensity(core.material.getSteinmetzCoefficients());
        maxTemperature = ambientTemperature;
        for (int it = 0; it < THERMAL_ITERATIONS; it++) {
            windingLosses = windingLosses(maxTemperature);
            maxTemperature = ambientTemperature + 450.0 * Math.pow(getTotalLosses() / (getSurface() * 1e4), 0.826);
        }
    }

    /**
     * Core loss density of the winding current's harmonics.
     *
     * @param s the Steinmetz coefficients {k, alpha, beta}
     * @return the loss density [W/m^3]
     */
    protected double coreLossDensity(double[] s) {
        return harmonicLossDensity(s, fundamental, fourier, teslaPerAmpere(currentWaveform));
    }

    /**
     * Sum of the Steinmetz loss densities of the harmonics k = 1..harmonics of a current.
     *
     * @param s the Steinmetz coefficients {k, alpha, beta}
     * @param f0 the fundamental frequency [Hz]
     * @param harm the current's Fourier data
     * @param teslaPerAmpere the flux density per ampere of current
     * @return the loss density [W/m^3]
     */
    protected double harmonicLossDensity(double[] s, double f0, double[][] harm, double teslaPerAmpere) {
        double p = 0.0;
        for (int k = 1; k < harm[0].length && k <= harmonics; k++) {
            double b = teslaPerAmpere * harm[0][k];
            if (b > 0.0) {
                p += s[0] * Math.pow(k * f0, s[1]) * Math.pow(b, s[2]);
            }
        }
        return p;
    }

    /**
     * Winding losses of all windings at a conductor temperature, by Dowell's formula for each
     * harmonic of the winding current (round wire as square conductors of equal area, litz wire
     * as layers of strands). The current waveform's flags (Waveform.hasSinusoidalBase) say which
     * parts of the Fourier data count.
     *
     * @param temperature the conductor temperature [C]
     * @return {DC, AC (skin effect), proximity} [W]
     */
    private double[] windingLosses(double temperature) {
        double rho = winding.conductor.getResistivity(temperature);
        double rdc = rho * winding.turns * meanTurnLength / winding.getConductorArea();
        double d = winding.strandDiameter;
        double porosity = Math.sqrt(winding.strands) * d / winding.outerDiameter;
        double m = layers * Math.sqrt(winding.strands);
        double[] p = new double[3];
        for (int k = 0; k < fourier[0].length && k <= harmonics; k++) {
            boolean counts = k == 0 ? currentWaveform.countsDc()
                    : k == 1 ? currentWaveform.countsFundamental() : currentWaveform.countsHarmonics();
            if (!counts) {
                continue;
            }
            double i2 = k == 0 ? fourier[0][0] * fourier[0][0] : fourier[0][k] * fourier[0][k] / 2.0;
            p[0] += windings * rdc * i2;
            if (k > 0) {
                double skinDepth = Math.sqrt(rho / (Math.PI * k * fundamental * ToroidCore.MU_0));
                double delta = Math.pow(Math.PI / 4.0, 0.75) * d / skinDepth * Math.sqrt(porosity);
                double skin;
                double prox;
                if (delta > 20.0) {
                    skin = delta;
                    prox = delta;
                } else {
                    skin = delta * (Math.sinh(2 * delta) + Math.sin(2 * delta)) / (Math.cosh(2 * delta) - Math.cos(2 * delta));
                    prox = delta * (Math.sinh(delta) - Math.sin(delta)) / (Math.cosh(delta) + Math.cos(delta));
                }
                p[1] += windings * rdc * i2 * Math.max(0.0, skin - 1.0);
                p[2] += windings * rdc * i2 * 2.0 / 3.0 * (m * m - 1.0) * prox;
            }
        }
        return p;
    }

    /**
     * @return the outer surface of the wound core [m^2]
     */
    private double getSurface() {
        double outer = core.outerDiameter + 2.0 * getBuild();
        double hole = Math.max(0.0, core.innerDiameter - 2.0 * getBuild());
        double h = core.getStackHeight() + 2.0 * getBuild();
        return Math.PI / 2.0 * (outer * outer - hole * hole) + Math.PI * (outer + hole) * h;
    }

    /**
     * @return the volume of the box around the wound core [m^3]
     */
    public double calculateBoxedVolume() {
        double outer = core.outerDiameter + 2.0 * getBuild();
        return outer * outer * (core.getStackHeight() + 2.0 * getBuild());
    }

    /**
     * @return the unsaturated inductance N^2 AL [H]
     */
    public double getInductance() {
        return winding.turns * winding.turns * core.getInductanceFactor();
    }

    /**
     * A single winding has no leakage inductance to another winding.
     *
     * @return 0 [H]
     */
    public double getLeakageInductance() {
        return 0.0;
    }

    /**
     * Inductance at a current, L = N Ae B(N i / le) / i: it falls as the material saturates.
     *
     * @param i the current [A]
     * @return the inductance [H]
     */
    public double findInductanceDependingOnCurrent(double i) {
        if (i == 0.0) {
            return getInductance();
        }
        double a = Math.abs(i);
        return winding.turns * core.getEffectiveArea()
                * core.material.getFluxDensity(winding.turns * a / core.getEffectiveLength()) / a;
    }

    /**
     * Computes L(I) from zero to a current.
     *
     * @param iMax the highest current [A]
     */
    public void calculateInductanceCurrentCharacteristic(double iMax) {
        lvsI = new ArrayList<double[]>();
        for (int j = 0; j < LVSI_POINTS; j++) {
            double i = iMax * j / (LVSI_POINTS - 1);
            lvsI.add(new double[]{i, findInductanceDependingOnCurrent(i)});
        }
    }

    /**
     * @return the L(I) points {I [A], L [H]} in rising current
     */
    public List<double[]> getLvsICharacteristic() {
        return lvsI;
    }

    /**
     * @return the peak flux density [T], after calculateFluxDensityWaveform
     */
    public double getBpeakMax() {
        return bPeakMax;
    }

    /**
     * @return the hot-spot temperature [C], after calculateLosses
     */
    public double getMaxTemperature() {
        return maxTemperature;
    }

    /**
     * @return the core losses [W]
     */
    public double getCoreLosses() {
        return coreLosses;
    }

    /**
     * @return the winding losses [W]: {DC, AC (skin effect), proximity}
     */
    public double[] getWindingLosses() {
        return windingLosses;
    }

    /**
     * @return core and winding losses [W]
     */
    public double getTotalLosses() {
        return coreLosses + windingLosses[0] + windingLosses[1] + windingLosses[2];
    }

    /**
     * @param power the power passing through the inductor [W]
     * @return P / (P + losses)
     */
    public double getEfficiency(double power) {
        return power / (power + getTotalLosses());
    }

    /**
     * @param power the power passing through the inductor [W]
     * @return power over boxed volume [kW/dm^3]
     */
    public double getPowerDensity(double power) {
        return power / calculateBoxedVolume() * 1e-6;
    }

    /**
     * @param key the genetic search's gene key
     */
    public void setChromosomeString(String key) {
        chromosomeString = key;
    }

    /**
     * @return the genetic search's gene key
     */
    public String getChromosomeString() {
        return chromosomeString;
    }

    /**
     * @return a copy of the same class with its own waveforms and results; core and winding are
     *     shared (they do not change)
     */
    public Inductor deepCopy() {
        try {
            Inductor c = (Inductor) clone();
            c.currentWaveform = currentWaveform == null ? null : currentWaveform.copy();
            c.voltageWaveform = voltageWaveform == null ? null : voltageWaveform.copy();
            c.fluxDensityWaveform = fluxDensityWaveform == null ? null : fluxDensityWaveform.copy();
            c.windingLosses = windingLosses.clone();
            c.lvsI = new ArrayList<double[]>(lvsI);
            return c;
        } catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /**
     * Orders by total losses.
     *
     * @param o another inductor
     * @return the comparison of the total losses
     */
    @Override
    public int compareTo(Inductor o) {
        return Double.compare(getTotalLosses(), o.getTotalLosses());
    }

    /**
     * @return the inductance text
     */
    public String getInductanceInfo() {
        String s = "Inductance: " + format(getInductance(), "H") + " (unsaturated)";
        if (!lvsI.isEmpty()) {
            double[] last = lvsI.get(lvsI.size() - 1);
            s += ", " + format(last[1], "H") + " at " + format(last[0], "A");
        }
        return s;
    }

    /**
     * @return the turns text
     */
    public String getNumberOfTurnsInfo() {
        return "Number of turns: " + (windings > 1 ? windings + " x " : "") + winding.turns
                + " in " + layers + " layer(s)";
    }

    /**
     * @return the losses, temperature, flux density and volume text
     */
    public String getLossesAndVolumeInfo() {
        return "Core losses: " + format(coreLosses, "W")
                + "\nWinding losses: DC " + format(windingLosses[0], "W") + ", AC (skin effect) "
                + format(windingLosses[1], "W") + ", proximity " + format(windingLosses[2], "W")
                + "\nTotal losses: " + format(getTotalLosses(), "W")
                + "\nHot-spot temperature: " + String.format(Locale.ROOT, "%.1f °C", maxTemperature)
                + "\nPeak flux density: " + format(bPeakMax, "T")
                + "\nBoxed volume: " + String.format(Locale.ROOT, "%.4g dm³", calculateBoxedVolume() * 1e3);
    }

    /**
     * @param power the power passing through the inductor [W]
     * @return a short HTML text (lines separated by br) for chart tooltips
     */
    public String getToolTipText(double power) {
        return getInductanceInfo().replace("\n", "<br>") + "<br>" + core.name + " x " + core.stacked + ", " + getNumberOfTurnsInfo()
                + ", " + winding.wireName + "<br>Losses: " + format(getTotalLosses(), "W")
                + String.format(Locale.ROOT, "<br>Volume: %.4g dm³<br>Efficiency: %.4f<br>Power density: %.4g kW/dm³",
                        calculateBoxedVolume() * 1e3, getEfficiency(power), getPowerDensity(power));
    }

    /**
     * @return the multi-line description of the design and its results
     */
    @Override
    public String toString() {
        return getInductanceInfo() + "\n" + core.getInformation() + "\n"
                + winding.getInformationWithNumberOfTurns(getNumberOfTurnsInfo()) + "\n" + getLossesAndVolumeInfo();
    }

    /**
     * Formats a value with an SI prefix, e.g. 1.5e-3 H as "1.5 mH".
     *
     * @param v the value
     * @param unit the unit
     * @return the text
     */
    protected static String format(double v, String unit) {
        String[] prefix = {"n", "µ", "m", "", "k"};
        int e = v == 0.0 ? 3 : Math.max(0, Math.min(4, (int) Math.floor(Math.log10(Math.abs(v)) / 3.0) + 3));
        return String.format(Locale.ROOT, "%.4g %s%s", v / Math.pow(1e3, e - 3), prefix[e], unit);
    }

    /**
     * Writes the design and its results as XML.
     *
     * @param file the file
     * @throws IOException when the file cannot be written
     * @throws ParserConfigurationException when no XML document can be made
     */
    public void saveToGMDFile(File file) throws IOException, ParserConfigurationException {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element root = doc.createElement("inductor");
        root.setAttribute("type", getClass().getSimpleName());
        doc.appendChild(root);
        Element c = doc.createElement("core");
        c.setAttribute("name", core.name);
        c.setAttribute("material", String.valueOf(core.material));
        c.setAttribute("outerDiameter", String.valueOf(core.outerDiameter));
        c.setAttribute("innerDiameter", String.valueOf(core.innerDiameter));
        c.setAttribute("height", String.valueOf(core.height));
        c.setAttribute("stacked", String.valueOf(core.stacked));
        root.appendChild(c);
        Element w = doc.createElement("winding");
        w.setAttribute("wire", winding.wireName);
        w.setAttribute("conductor", String.valueOf(winding.conductor));
        w.setAttribute("windings", String.valueOf(windings));
        w.setAttribute("turns", String.valueOf(winding.turns));
        w.setAttribute("strands", String.valueOf(winding.strands));
        w.setAttribute("strandDiameter", String.valueOf(winding.strandDiameter));
        w.setAttribute("outerDiameter", String.valueOf(winding.outerDiameter));
        w.setAttribute("layers", String.valueOf(layers));
        root.appendChild(w);
        Element r = doc.createElement("results");
        r.setAttribute("inductance", String.valueOf(getInductance()));
        r.setAttribute("leakageInductance", String.valueOf(getLeakageInductance()));
        r.setAttribute("coreLosses", String.valueOf(coreLosses));
        r.setAttribute("windingLossesDC", String.valueOf(windingLosses[0]));
        r.setAttribute("windingLossesAC", String.valueOf(windingLosses[1]));
        r.setAttribute("windingLossesProximity", String.valueOf(windingLosses[2]));
        r.setAttribute("maxTemperature", String.valueOf(maxTemperature));
        r.setAttribute("bPeakMax", String.valueOf(bPeakMax));
        r.setAttribute("boxedVolume", String.valueOf(calculateBoxedVolume()));
        root.appendChild(r);
        try {
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.INDENT, "yes");
            t.transform(new DOMSource(doc), new StreamResult(file));
        } catch (TransformerException ex) {
            throw new IOException(ex.getMessage(), ex);
        }
    }
}
