/*
 * Stand-in for the maker's circuit simulator (gecko.GeckoRemoteObject), which cannot be had.
 * It reads a plain text netlist (the models/*.ipes files), lets components be set by label and
 * integrates the linear circuit with the trapezoidal rule (modified nodal analysis, one LU
 * factorisation per run), recording the signals the model names.
 *
 * Netlist lines (blank lines and lines starting with # are skipped; node 0 is ground):
 *   R|L|C LABEL NODE+ NODE- R=..|L=..|C=.. [enabled=1 off=short|open]
 *   V LABEL NODE+ NODE- sine uMAX=.. f=.. phase=..          (phase in degrees)
 *   V LABEL NODE+ NODE- pwm Vdc=.. fsw=.. ref=SINE-LABEL [i1=..]  (follows that source's sine)
 *   V LABEL NODE+ NODE- pwm3cm Vdc=.. fsw=.. m=.. f=.. phase=..
 *   SIGNAL NAME I|V LABEL     (current from NODE+ to NODE- through / voltage across a component)
 *   DT seconds, TEND seconds  (default time step and end time)
 * A switchable part (enabled=1 on, any other value off) is, when off, a short or an open as its
 * off= says. A pwm source is a two-level leg of +-Vdc/2 comparing its sine reference with a
 * triangle carrier at fsw, averaged over each time step; pwm3cm is the mean of three such legs
 * 120 degrees apart (the common mode voltage). A pwm source given i1 (not 0) instead takes the
 * reference whose fundamental makes it deliver the peak current i1 (out of NODE+) at the
 * reference's frequency, in phase with the reference. A source given a signal file plays it
 * periodically instead. A run starts in the AC steady state of the sine sources and the pwm
 * fundamentals (phasor solutions of the circuit, superposed over their frequencies).
 */
package gecko;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The circuit simulator: one open circuit at a time, simulated on demand.
 */
public class GeckoRemoteObject {

    /** Name of the ground node. */
    private static final String GROUND = "0";
    /** Conductance from every node to ground, so a node reached only through open parts stays solvable. */
    private static final double GMIN = 1e-12;

    /** The components of the open circuit by label, in netlist order; null while none is open. */
    private Map<String, Part> parts;
    /** The recorded signals by name, in netlist order. */
    private Map<String, Probe> probes;
    /** Time step [s]. */
    private double dt;
    /** End time [s]. */
    private double tEnd;
    /** Time step of the last run [s]; the recorded sample k lies at k * runDt. */
    private double runDt;
    /** Number of samples recorded by the last run; 0 before a run. */
    private int samples;

    /**
     * Opens a circuit model, replacing the open one. The time step and end time are reset to the
     * model's defaults.
     *
     * @param fileName path of the netlist file
     * @throws FileNotFoundException when there is no such file
     */
    public void openFile(String fileName) throws FileNotFoundException {
        Map<String, Part> newParts = new LinkedHashMap<>();
        Map<String, Probe> newProbes = new LinkedHashMap<>();
        double newDt = 0.0;
        double newEnd = 0.0;
        try (BufferedReader in = new BufferedReader(new FileReader(fileName))) {
            String line;
            while ((line = in.readLine()) != null) {
                String[] w = line.trim().split("\\s+");
                if (w[0].isEmpty() || w[0].startsWith("#")) {
                    continue;
                }
                switch (w[0]) {
                    case "DT":
                        newDt = Double.parseDouble(w[1]);
                        break;
                    case "TEND":
                        newEnd = Double.parseDouble(w[1]);
                        break;
                    case "SIGNAL":
                        newProbes.put(w[1], new Probe(w[2].equals("V"), w[3]));
                        break;
                    default:
                        Part p = new Part(w);
                        newParts.put(p.label, p);
                }
            }
        } catch (FileNotFoundException ex) {
            throw ex;
        } catch (IOException | RuntimeException ex) {
            throw new IllegalArgumentException("Cannot read circuit model " + fileName + ": " + ex.getMessage(), ex);
        }
        for (Probe pr : newProbes.values()) {
            if (!newParts.containsKey(pr.label)) {
                throw new IllegalArgumentException("Signal of unknown component " + pr.label + " in " + fileName);
            }
        }
        parts = newParts;
        probes = newProbes;
        dt = newDt;
        tEnd = newEnd;
        samples = 0;
    }

    /**
     * Lists the capacitors of the open circuit.
     *
     * @return the capacitor labels
     * @throws IllegalStateException when no circuit is open
     */
    public String[] getCapacitors() {
        List<String> caps = new ArrayList<>();
        for (Part p : circuit().values()) {
            if (p.type == 'C') {
                caps.add(p.label);
            }
        }
        return caps.toArray(new String[0]);
    }

    /**
     * Sets a parameter of a component.
     *
     * @param label the component label
     * @param param the parameter name, e.g. R, L, C, enabled, uMAX, f
     * @param value the new value
     * @throws IllegalArgumentException for an unknown label or a parameter the component lacks
     */
    public void setParameter(String label, String param, double value) {
        Part p = part(label);
        if (!p.params.containsKey(param)) {
            throw new IllegalArgumentException("Component " + label + " has no parameter " + param);
        }
        p.params.put(param, value);
    }

    /**
     * Runs an operation on a component. The only one is "setFileName": the voltage source then
     * plays the two-column (time, value) text file periodically instead of its own waveform.
     *
     * @param label the source label
     * @param operation the operation name
     * @param argument the file path
     * @throws IllegalArgumentException for an unknown label, operation or an unreadable file
     */
    public void doOperation(String label, String operation, String argument) {
        Part p = part(label);
        if (!operation.equals("setFileName") || p.type != 'V') {
            throw new IllegalArgumentException("Component " + label + " has no operation " + operation);
        }
        List<double[]> rows = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new FileReader(argument))) {
            String line;
            while ((line = in.readLine()) != null) {
                String[] w = line.trim().split("\\s+");
                if (!w[0].isEmpty() && !w[0].startsWith("#")) {
                    rows.add(new double[] {Double.parseDouble(w[0]), Double.parseDouble(w[1])});
                }
            }
        } catch (IOException | RuntimeException ex) {
            throw new IllegalArgumentException("Cannot read signal file " + argument + ": " + ex.getMessage(), ex);
        }
        if (rows.size() < 2 || rows.get(rows.size() - 1)[0] <= rows.get(0)[0]) {
            throw new IllegalArgumentException("Signal file " + argument + " spans no time");
        }
        p.fileTime = new double[rows.size()];
        p.fileData = new double[rows.size()];
        for (int i = 0; i < rows.size(); i++) {
            p.fileTime[i] = rows.get(i)[0];
            p.fileData[i] = rows.get(i)[1];
        }
    }

    /**
     * @param step the simulation time step [s]
     */
    public void set_dt(double step) {
        dt = step;
    }

    /**
     * @param end the simulation end time [s]
     */
    public void set_Tend(double end) {
        tEnd = end;
    }

    /**
     * Simulates the open circuit from 0 to the end time with the set time step, starting in the
     * AC steady state (see steadyState), and records every signal at every step.
     *
     * @throws IllegalStateException when no circuit is open or the circuit is singular
     */
    public void runSimulation() {
        Part[] ps = circuit().values().toArray(new Part[0]);
        // Unknowns are numbered in netlist order, each branch current next to its nodes, so the
        // factors of a ladder stay sparse.
        Map<String, Integer> nodes = new HashMap<>();
        List<Integer> nodeIndices = new ArrayList<>();
        int[] count = new int[1];
        for (Part p : ps) {
            p.prepare(dt, parts);
            p.a = node(nodes, p.plus, count, nodeIndices);
            p.b = node(nodes, p.minus, count, nodeIndices);
            p.branch = p.mode == Part.SHORT || p.mode == Part.LINE ? count[0]++ : -1;
            p.v = 0.0;
            p.i = 0.0;
        }
        int n = count[0];
        steadyState(ps, nodeIndices, n);
        double[][] a = new double[n][n];
        for (int k : nodeIndices) {
            a[k][k] = GMIN;
        }
        for (Part p : ps) {
            p.stamp(a);
        }
        Solver solver = new Solver(a);

        Probe[] pr = probes.values().toArray(new Probe[0]);
        Part[] probed = new Part[pr.length];
        int steps = (int) Math.round(tEnd / dt);
        for (int k = 0; k < pr.length; k++) {
            probed[k] = parts.get(pr[k].label);
            pr[k].data = new float[steps + 1];
            pr[k].data[0] = (float) (pr[k].voltage ? probed[k].v : probed[k].i);
        }
        double[] rhs = new double[n];
        double[] x = new double[n];
        for (int s = 1; s <= steps; s++) {
            double t = s * dt;
            Arrays.fill(rhs, 0.0);
            for (Part p : ps) {
                p.load(rhs, t);
            }
            solver.solve(rhs, x);
            for (Part p : ps) {
                p.update(x);
            }
            for (int k = 0; k < pr.length; k++) {
                pr[k].data[s] = (float) (pr[k].voltage ? probed[k].v : probed[k].i);
            }
        }
        runDt = dt;
        samples = steps + 1;
    }

    /**
     * Sets the parts' voltages and currents at t = 0 to the AC steady state of the sources that
     * have a fundamental (sine and pwm; pwm3cm has none), one complex MNA solve per frequency,
     * stored as a real system of twice the size (real parts first, then imaginary parts), and
     * superposed. A source of another frequency, pwm3cm or one playing a file is a short in a
     * solve. A pwm source given i1 is a current source of i1 in phase with its reference in the
     * solve of its frequency, and takes the voltage found there as its reference.
     *
     * @param ps the parts, prepared and numbered for the run
     * @param nodeIndices the unknown indices of the nodes
     * @param n the number of unknowns
     * @throws IllegalStateException when the circuit is singular at a source frequency
     */
    private static void steadyState(Part[] ps, List<Integer> nodeIndices, int n) {
        List<Double> freqs = new ArrayList<>();
        for (Part p : ps) {
            if (p.drives(p.w) && !freqs.contains(p.w)) {
                freqs.add(p.w);
            }
        }
        for (double w : freqs) {
            double[][] a = new double[2 * n][2 * n];
            double[] rhs = new double[2 * n];
            double[] x = new double[2 * n];
            for (int k : nodeIndices) {
                a[k][k] = GMIN;
                a[k + n][k + n] = GMIN;
            }
            for (Part p : ps) {
                p.stampAc(a, rhs, n, w);
            }
            new Solver(a).solve(rhs, x);
            for (Part p : ps) {
                p.takeAc(x, n, w);
            }
        }
    }

    /**
     * Sample times of a recorded signal within [t0, t1].
     *
     * @param name the signal name
     * @param t0 window start [s]
     * @param t1 window end [s]
     * @param skip samples left out after each one returned (0 = every sample)
     * @return the sample times [s]
     */
    public double[] getTimeArray(String name, double t0, double t1, int skip) {
        probe(name);
        int[] r = window(t0, t1);
        double[] t = new double[(r[1] - r[0]) / (skip + 1) + 1];
        for (int k = 0; k < t.length; k++) {
            t[k] = (r[0] + k * (skip + 1)) * runDt;
        }
        return t;
    }

    /**
     * Samples of a recorded signal within [t0, t1], matching getTimeArray.
     *
     * @param name the signal name
     * @param t0 window start [s]
     * @param t1 window end [s]
     * @param skip samples left out after each one returned (0 = every sample)
     * @return the sample values
     */
    public float[] getSignalData(String name, double t0, double t1, int skip) {
        float[] d = probe(name).data;
        int[] r = window(t0, t1);
        float[] v = new float[(r[1] - r[0]) / (skip + 1) + 1];
        for (int k = 0; k < v.length; k++) {
            v[k] = d[r[0] + k * (skip + 1)];
        }
        return v;
    }

    /**
     * RMS value of a recorded signal over [t0, t1] (trapezoidal rule).
     *
     * @param name the signal name
     * @param t0 window start [s]
     * @param t1 window end [s]
     * @return the RMS value
     */
    public double getSignalRMS(String name, double t0, double t1) {
        return Math.sqrt(mean(name, t0, t1, true));
    }

    /**
     * Largest sample of a recorded signal within [t0, t1].
     *
     * @param name the signal name
     * @param t0 window start [s]
     * @param t1 window end [s]
     * @return the maximum
     */
    public double getSignalMax(String name, double t0, double t1) {
        float[] d = probe(name).data;
        int[] r = window(t0, t1);
        double max = Double.NEGATIVE_INFINITY;
        for (int k = r[0]; k <= r[1]; k++) {
            max = Math.max(max, d[k]);
        }
        return max;
    }

    /**
     * Mean value of a recorded signal over [t0, t1] (trapezoidal rule).
     *
     * @param name the signal name
     * @param t0 window start [s]
     * @param t1 window end [s]
     * @return the mean
     */
    public double getSignalAvg(String name, double t0, double t1) {
        return mean(name, t0, t1, false);
    }

    /**
     * Closes the simulator: the open circuit and its records are dropped.
     */
    public void shutdown() {
        parts = null;
        probes = null;
        samples = 0;
    }

    /**
     * @return the open circuit's components
     * @throws IllegalStateException when no circuit is open
     */
    private Map<String, Part> circuit() {
        if (parts == null) {
            throw new IllegalStateException("No circuit is open");
        }
        return parts;
    }

    /**
     * @param label a component label
     * @return the component
     * @throws IllegalArgumentException when the open circuit has no such component
     */
    private Part part(String label) {
        Part p = circuit().get(label);
        if (p == null) {
            throw new IllegalArgumentException("No component " + label + " in the circuit");
        }
        return p;
    }

    /**
     * @param name a signal name
     * @return the recorded signal
     * @throws IllegalArgumentException for an unknown signal
     * @throws IllegalStateException before a simulation run
     */
    private Probe probe(String name) {
        Probe p = probes == null ? null : probes.get(name);
        if (p == null) {
            throw new IllegalArgumentException("No signal " + name + " in the circuit");
        }
        if (samples == 0) {
            throw new IllegalStateException("The circuit has not been simulated");
        }
        return p;
    }

    /**
     * @param t0 window start [s]
     * @param t1 window end [s]
     * @return the first and last sample index within the window, clamped to the record
     */
    private int[] window(double t0, double t1) {
        int k0 = Math.max(0, (int) Math.ceil(t0 / runDt - 1e-6));
        int k1 = Math.min(samples - 1, (int) Math.floor(t1 / runDt + 1e-6));
        if (k1 < k0) {
            throw new IllegalArgumentException("No samples between " + t0 + " s and " + t1 + " s");
        }
        return new int[] {k0, k1};
    }

    /**
     * @param name the signal name
     * @param t0 window start [s]
     * @param t1 window end [s]
     * @param square whether the square of the signal is averaged
     * @return the time average of the signal (or its square) over the window
     */
    private double mean(String name, double t0, double t1, boolean square) {
        float[] d = probe(name).data;
        int[] r = window(t0, t1);
        if (r[0] == r[1]) {
            return square ? d[r[0]] * (double) d[r[0]] : d[r[0]];
        }
        double sum = 0.0;
        for (int k = r[0]; k < r[1]; k++) {
            sum += square ? 0.5 * (d[k] * (double) d[k] + d[k + 1] * (double) d[k + 1]) : 0.5 * (d[k] + (double) d[k + 1]);
        }
        return sum / (r[1] - r[0]);
    }

    /**
     * @param nodes node names to unknown indices, filled as names come
     * @param name a node name
     * @param count the number of unknowns so far, counted up for a new node
     * @param nodeIndices the unknown indices of the nodes, added to for a new node
     * @return the node's unknown index, or -1 for ground
     */
    private static int node(Map<String, Integer> nodes, String name, int[] count, List<Integer> nodeIndices) {
        if (name.equals(GROUND)) {
            return -1;
        }
        Integer k = nodes.get(name);
        if (k == null) {
            k = count[0]++;
            nodes.put(name, k);
            nodeIndices.add(k);
        }
        return k;
    }

    /**
     * A recorded signal: the current through or the voltage across one component.
     */
    private static final class Probe {
        /** Whether the voltage (else the current) is recorded. */
        final boolean voltage;
        /** The component measured. */
        final String label;
        /** The samples of the last run. */
        float[] data;

        /**
         * @param voltage whether the voltage (else the current) is recorded
         * @param label the component measured
         */
        Probe(boolean voltage, String label) {
            this.voltage = voltage;
            this.label = label;
        }
    }

    /**
     * One component and its state during a run.
     */
    private static final class Part {
        /** Mode: a resistor or capacitor, stamped as a conductance. */
        static final int CONDUCTANCE = 0;
        /** Mode: an inductor or source, with its branch current as an unknown. */
        static final int LINE = 1;
        /** Mode: switched off and shorted (a branch held at zero volts). */
        static final int SHORT = 2;
        /** Mode: switched off and open. */
        static final int OPEN = 3;

        /** R, L, C or V. */
        final char type;
        /** The label. */
        final String label;
        /** Node names: the current flows from plus through the part to minus. */
        final String plus, minus;
        /** The settable values by name. */
        final Map<String, Double> params = new LinkedHashMap<>();
        /** What the part becomes when switched off ("short" or "open"); null when not switchable. */
        final String off;
        /** A source's waveform: sine, pwm or pwm3cm. */
        final String wave;
        /** The sine source a pwm source follows, or null. */
        final String ref;
        /** A played signal file's times and values, or null. */
        double[] fileTime, fileData;

        /** The run's mode (see the constants). */
        int mode;
        /** Node indices (-1 = ground) and branch index (-1 = none). */
        int a, b, branch;
        /** Conductance 1/R or 2C/dt, or 2L/dt of an inductor. */
        double g;
        /** Voltage across and current through the part at the last step. */
        double v, i;
        /** A source's waveform figures for the run: amplitude (V), angular frequency, phase (rad), carrier frequency, modulation index. */
        double amp, w, phase, fsw, m;
        /** The run's time step [s]. */
        double step;

        /**
         * Reads a component line.
         *
         * @param words the line's words
         */
        Part(String[] words) {
            type = words[0].charAt(0);
            if (words[0].length() != 1 || "RLCV".indexOf(type) < 0) {
                throw new IllegalArgumentException("Unknown component type " + words[0]);
            }
            label = words[1];
            plus = words[2];
            minus = words[3];
            int first = 4;
            wave = type == 'V' ? words[first++] : null;
            String offMode = null;
            String refLabel = null;
            for (int k = first; k < words.length; k++) {
                String[] kv = words[k].split("=", 2);
                if (kv[0].equals("off")) {
                    offMode = kv[1];
                } else if (kv[0].equals("ref")) {
                    refLabel = kv[1];
                } else {
                    params.put(kv[0], Double.parseDouble(kv[1]));
                }
            }
            off = offMode;
            ref = refLabel;
        }

        /**
         * @param name a parameter name
         * @return its value
         */
        double get(String name) {
            Double d = params.get(name);
            if (d == null) {
                throw new IllegalArgumentException("Component " + label + " lacks parameter " + name);
            }
            return d;
        }

        /**
         * Fixes the part's mode and figures for a run.
         *
         * @param dt the time step [s]
         * @param all every component, for a pwm reference
         */
        void prepare(double dt, Map<String, Part> all) {
            step = dt;
            if (params.containsKey("enabled") && params.get("enabled") != 1.0) {
                mode = "open".equals(off) ? OPEN : SHORT;
                return;
            }
            switch (type) {
                case 'R':
                    mode = CONDUCTANCE;
                    g = 1.0 / get("R");
                    break;
                case 'C':
                    mode = CONDUCTANCE;
                    g = 2.0 * get("C") / dt;
                    break;
                case 'L':
                    mode = LINE;
                    g = 2.0 * get("L") / dt;
                    break;
                default:
                    mode = LINE;
                    Part s = this;
                    if (ref != null) {
                        s = all.get(ref);
                        if (s == null) {
                            throw new IllegalArgumentException("Source " + label + " follows unknown " + ref);
                        }
                    }
                    w = 2.0 * Math.PI * s.get("f");
                    phase = Math.toRadians(s.get("phase"));
                    if (wave.equals("sine")) {
                        amp = get("uMAX");
                    } else {
                        amp = get("Vdc") / 2.0;
                        fsw = get("fsw");
                        m = ref != null ? s.get("uMAX") / amp : get("m");
                    }
            }
        }

        /**
         * Adds the part's fixed entries to the MNA matrix.
         *
         * @param mat the matrix
         */
        void stamp(double[][] mat) {
            if (mode == CONDUCTANCE) {
                add(mat, a, a, g);
                add(mat, b, b, g);
                add(mat, a, b, -g);
                add(mat, b, a, -g);
            } else if (mode != OPEN) {
                add(mat, a, branch, 1.0);
                add(mat, b, branch, -1.0);
                add(mat, branch, a, 1.0);
                add(mat, branch, b, -1.0);
                if (mode == LINE && type == 'L') {
                    mat[branch][branch] = -g;
                }
            }
        }

        /**
         * @param freq an angular frequency [rad/s]
         * @return whether the part is a source with a fundamental at that frequency in this run
         */
        boolean drives(double freq) {
            return type == 'V' && mode == LINE && fileTime == null && !wave.equals("pwm3cm") && w == freq;
        }

        /**
         * @return the peak fundamental current the source is to deliver, 0 = not set
         */
        double i1() {
            return wave.equals("pwm") ? params.getOrDefault("i1", 0.0) : 0.0;
        }

        /**
         * Adds the part to the complex MNA system at an angular frequency (see steadyState).
         *
         * @param mat the matrix, real parts of the unknowns in its first n columns
         * @param rhs the right-hand side, real parts in its first n entries
         * @param n the number of complex unknowns
         * @param freq the angular frequency [rad/s]
         */
        void stampAc(double[][] mat, double[] rhs, int n, double freq) {
            if (mode == CONDUCTANCE) {
                double gr = type == 'R' ? g : 0.0;
                double gi = type == 'C' ? freq * get("C") : 0.0;
                addAc(mat, n, a, a, gr, gi);
                addAc(mat, n, b, b, gr, gi);
                addAc(mat, n, a, b, -gr, -gi);
                addAc(mat, n, b, a, -gr, -gi);
            } else if (mode != OPEN) {
                addAc(mat, n, a, branch, 1.0, 0.0);
                addAc(mat, n, b, branch, -1.0, 0.0);
                boolean drives = drives(freq);
                if (drives && i1() != 0.0) {
                    // the branch current flows into NODE+, against the delivered current
                    addAc(mat, n, branch, branch, 1.0, 0.0);
                    rhs[branch] = -i1() * Math.cos(phase);
                    rhs[branch + n] = -i1() * Math.sin(phase);
                    return;
                }
                addAc(mat, n, branch, a, 1.0, 0.0);
                addAc(mat, n, branch, b, -1.0, 0.0);
                if (mode == LINE && type == 'L') {
                    addAc(mat, n, branch, branch, 0.0, -freq * get("L"));
                }
                if (drives) {
                    // a pwm leg's mean over the step ending at t follows its reference half a step late
                    double u = wave.equals("sine") ? amp : m * amp;
                    double ph = wave.equals("sine") ? phase : phase - freq * step / 2.0;
                    rhs[branch] = u * Math.cos(ph);
                    rhs[branch + n] = u * Math.sin(ph);
                }
            }
        }

        /**
         * Takes a solution of the complex MNA system: adds the value at t = 0 (the imaginary
         * part, the waveforms being sines) to the part's voltage and current, and sets the
         * reference of a pwm source given i1 to the voltage it needs.
         *
         * @param x the solution, real parts in its first n entries
         * @param n the number of complex unknowns
         * @param freq the angular frequency [rad/s]
         */
        void takeAc(double[] x, int n, double freq) {
            double vr = (a >= 0 ? x[a] : 0.0) - (b >= 0 ? x[b] : 0.0);
            double vi = (a >= 0 ? x[a + n] : 0.0) - (b >= 0 ? x[b + n] : 0.0);
            if (drives(freq) && i1() != 0.0) {
                m = Math.hypot(vr, vi) / amp;
                phase = Math.atan2(vi, vr) + freq * step / 2.0;
            }
            v += vi;
            if (mode == CONDUCTANCE) {
                i += type == 'C' ? freq * get("C") * vr : g * vi;
            } else if (mode != OPEN) {
                i += x[branch + n];
            }
        }

        /**
         * Adds the part's history and source terms for the step ending at t.
         *
         * @param rhs the right-hand side
         * @param t the time [s]
         */
        void load(double[] rhs, double t) {
            if (mode == CONDUCTANCE && type == 'C') {
                double j = g * v + i;
                if (a >= 0) {
                    rhs[a] += j;
                }
                if (b >= 0) {
                    rhs[b] -= j;
                }
            } else if (mode == LINE) {
                rhs[branch] = type == 'L' ? -v - g * i : source(t);
            }
        }

        /**
         * Takes the part's voltage and current from the step's solution.
         *
         * @param x the solution
         */
        void update(double[] x) {
            double vNew = (a >= 0 ? x[a] : 0.0) - (b >= 0 ? x[b] : 0.0);
            if (mode == CONDUCTANCE) {
                i = type == 'C' ? g * (vNew - v) - i : g * vNew;
            } else {
                i = mode == OPEN ? 0.0 : x[branch];
            }
            v = vNew;
        }

        /**
         * @param t the time [s]
         * @return the source voltage
         */
        double source(double t) {
            if (fileTime != null) {
                double period = fileTime[fileTime.length - 1] - fileTime[0];
                double tt = t - fileTime[0];
                tt = fileTime[0] + tt - period * Math.floor(tt / period);
                int k = Arrays.binarySearch(fileTime, tt);
                if (k >= 0) {
                    return fileData[k];
                }
                k = Math.max(1, Math.min(-k - 1, fileTime.length - 1));
                double f = (tt - fileTime[k - 1]) / (fileTime[k] - fileTime[k - 1]);
                return fileData[k - 1] + f * (fileData[k] - fileData[k - 1]);
            }
            switch (wave) {
                case "sine":
                    return amp * Math.sin(w * t + phase);
                case "pwm":
                    return leg(t, phase);
                default:
                    return (leg(t, phase) + leg(t, phase - 2.0 * Math.PI / 3.0) + leg(t, phase + 2.0 * Math.PI / 3.0)) / 3.0;
            }
        }

        /**
         * The output of a two-level leg, +amp while the reference is above the carrier, averaged
         * over the step ending at t, so that its volt-seconds do not depend on where the switching
         * instants fall between time points.
         *
         * @param t the time [s]
         * @param ph the leg's reference phase [rad]
         * @return the mean leg voltage over the step
         */
        double leg(double t, double ph) {
            double r = m * Math.sin(w * (t - step / 2.0) + ph);
            double width = Math.min(1.0, Math.max(0.0, (r + 1.0) / 2.0));
            double share = (below(t * fsw, width) - below((t - step) * fsw, width)) / (step * fsw);
            return amp * (2.0 * share - 1.0);
        }

        /**
         * The triangle carrier 4|x - 0.5| - 1 (x the carrier phase in periods) is at or below a
         * reference r for the middle part of each period, of the given width (r + 1) / 2.
         *
         * @param x a carrier phase [periods]
         * @param width the width of that part [periods]
         * @return how much of the phases from 0 to x lies in such parts [periods]
         */
        static double below(double x, double width) {
            double whole = Math.floor(x);
            return whole * width + Math.min(width, Math.max(0.0, x - whole - (0.5 - width / 2.0)));
        }

        /**
         * Adds a complex value to an entry of a complex matrix stored as a real one of twice the
         * size, unless a side is ground.
         *
         * @param mat the matrix
         * @param n the size of the complex matrix
         * @param r row index or -1
         * @param c column index or -1
         * @param re the real part added
         * @param im the imaginary part added
         */
        static void addAc(double[][] mat, int n, int r, int c, double re, double im) {
            if (r >= 0 && c >= 0) {
                mat[r][c] += re;
                mat[r + n][c + n] += re;
                mat[r][c + n] -= im;
                mat[r + n][c] += im;
            }
        }

        /**
         * Adds to a matrix entry unless a side is ground.
         *
         * @param mat the matrix
         * @param r row index or -1
         * @param c column index or -1
         * @param val the value added
         */
        static void add(double[][] mat, int r, int c, double val) {
            if (r >= 0 && c >= 0) {
                mat[r][c] += val;
            }
        }
    }

    /**
     * LU factorisation with partial pivoting, kept as sparse rows for fast repeated solves.
     */
    private static final class Solver {
        /** Row permutation: row k of the factors is row perm[k] of the matrix. */
        final int[] perm;
        /** Nonzeros of the unit lower factor (below the diagonal) by row: start, column, value. */
        final int[] lStart, lCol;
        /** Values of the lower factor. */
        final double[] lVal;
        /** Nonzeros of the upper factor (right of the diagonal) by row: start, column, value. */
        final int[] uStart, uCol;
        /** Values of the upper factor. */
        final double[] uVal;
        /** Diagonal of the upper factor. */
        final double[] diag;

        /**
         * Factorises a matrix.
         *
         * @param a the matrix, overwritten
         * @throws IllegalStateException when the matrix is singular
         */
        Solver(double[][] a) {
            int n = a.length;
            perm = new int[n];
            for (int k = 0; k < n; k++) {
                perm[k] = k;
            }
            for (int k = 0; k < n; k++) {
                int p = k;
                for (int r = k + 1; r < n; r++) {
                    if (Math.abs(a[r][k]) > Math.abs(a[p][k])) {
                        p = r;
                    }
                }
                if (a[p][k] == 0.0) {
                    throw new IllegalStateException("The circuit is singular");
                }
                double[] row = a[p];
                a[p] = a[k];
                a[k] = row;
                int pi = perm[p];
                perm[p] = perm[k];
                perm[k] = pi;
                for (int r = k + 1; r < n; r++) {
                    double f = a[r][k] / a[k][k];
                    a[r][k] = f;
                    if (f != 0.0) {
                        for (int c = k + 1; c < n; c++) {
                            a[r][c] -= f * a[k][c];
                        }
                    }
                }
            }
            lStart = new int[n + 1];
            uStart = new int[n + 1];
            diag = new double[n];
            for (int r = 0; r < n; r++) {
                lStart[r + 1] = lStart[r];
                uStart[r + 1] = uStart[r];
                for (int c = 0; c < n; c++) {
                    if (a[r][c] != 0.0 && c != r) {
                        if (c < r) {
                            lStart[r + 1]++;
                        } else {
                            uStart[r + 1]++;
                        }
                    }
                }
            }
            lCol = new int[lStart[n]];
            lVal = new double[lStart[n]];
            uCol = new int[uStart[n]];
            uVal = new double[uStart[n]];
            for (int r = 0; r < n; r++) {
                int li = lStart[r];
                int ui = uStart[r];
                diag[r] = a[r][r];
                for (int c = 0; c < n; c++) {
                    if (a[r][c] != 0.0 && c < r) {
                        lCol[li] = c;
                        lVal[li++] = a[r][c];
                    } else if (a[r][c] != 0.0 && c > r) {
                        uCol[ui] = c;
                        uVal[ui++] = a[r][c];
                    }
                }
            }
        }

        /**
         * Solves A x = b.
         *
         * @param b the right-hand side
         * @param x the solution, filled
         */
        void solve(double[] b, double[] x) {
            int n = diag.length;
            for (int r = 0; r < n; r++) {
                double s = b[perm[r]];
                for (int k = lStart[r]; k < lStart[r + 1]; k++) {
                    s -= lVal[k] * x[lCol[k]];
                }
                x[r] = s;
            }
            for (int r = n - 1; r >= 0; r--) {
                double s = x[r];
                for (int k = uStart[r]; k < uStart[r + 1]; k++) {
                    s -= uVal[k] * x[uCol[k]];
                }
                x[r] = s / diag[r];
            }
        }
    }
}
