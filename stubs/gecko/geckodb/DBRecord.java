/*
 * Stand-in for the maker's material record (gecko.geckodb), which cannot be had.
 * Core and conductor materials are DBRecords. A core material's losses come from its loss map,
 * the file lossmaps/<NAME>.csv of the database folder (columns FREQUENCY [Hz],
 * B_PEAK [T], LOSS_DENSITY [W/m^3]), fitted to a Steinmetz law P = k f^alpha B^beta.
 */
package gecko.geckodb;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;

/**
 * A material record of the component database.
 */
public class DBRecord extends GeneralDBRecord {

    /** Permeability of free space [H/m]. */
    private static final double MU_0 = 4e-7 * Math.PI;
    /** The fitted Steinmetz coefficients {k, alpha, beta}, null while the map is not in memory. */
    private double[] steinmetz;
    /** The database folder, which holds the loss maps. */
    private final File folder;

    /**
     * Creates a material record.
     *
     * @param fields field name to value
     * @param folder the database folder
     */
    public DBRecord(Map<String, Object> fields, File folder) {
        super(fields);
        this.folder = folder;
    }

    /**
     * Reads the material's loss map and fits the Steinmetz law to it by least squares on
     * ln P = ln k + alpha ln f + beta ln B.
     *
     * @throws FileNotFoundException when the material has no loss map
     * @throws SparseLossMapException when the map has too few distinct points to fit
     */
    public synchronized void loadLossMapIntoMemory() throws FileNotFoundException, SparseLossMapException {
        File file = new File(new File(folder, "lossmaps"), this + ".csv");
        if (!file.exists()) {
            throw new FileNotFoundException("No loss map for core material " + this + " (" + file + ")");
        }
        // normal equations of the fit, unknowns (ln k, alpha, beta)
        double[][] a = new double[3][4];
        int n = 0;
        try (BufferedReader r = new BufferedReader(new FileReader(file))) {
            String line = r.readLine();
            while ((line = r.readLine()) != null) {
                String[] c = line.split(",");
                if (c.length < 3 || Double.parseDouble(c[2]) <= 0.0) {
                    continue;
                }
                double[] x = {1.0, Math.log(Double.parseDouble(c[0])), Math.log(Double.parseDouble(c[1]))};
                for (int i = 0; i < 3; i++) {
                    for (int j = 0; j < 3; j++) {
                        a[i][j] += x[i] * x[j];
                    }
                    a[i][3] += x[i] * Math.log(Double.parseDouble(c[2]));
                }
                n++;
            }
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
        double[] s = n < 3 ? null : solve(a);
        if (s == null) {
            throw new SparseLossMapException("The loss map of " + this + " has too few distinct points (" + n + ") to fit core losses");
        }
        steinmetz = new double[]{Math.exp(s[0]), s[1], s[2]};
    }

    /**
     * Solves a 3x3 linear system by Gaussian elimination with pivoting.
     *
     * @param a the augmented matrix, changed in place
     * @return the solution, or null when the system is singular
     */
    private static double[] solve(double[][] a) {
        for (int c = 0; c < 3; c++) {
            int p = c;
            for (int r = c + 1; r < 3; r++) {
                if (Math.abs(a[r][c]) > Math.abs(a[p][c])) {
                    p = r;
                }
            }
            double[] t = a[c];
            a[c] = a[p];
            a[p] = t;
            if (Math.abs(a[c][c]) < 1e-9 * Math.abs(a[0][0])) {
                return null;
            }
            for (int r = 0; r < 3; r++) {
                if (r != c) {
                    double f = a[r][c] / a[c][c];
                    for (int k = c; k < 4; k++) {
                        a[r][k] -= f * a[c][k];
                    }
                }
            }
        }
        return new double[]{a[0][3] / a[0][0], a[1][3] / a[1][1], a[2][3] / a[2][2]};
    }

    /**
     * Frees the fitted loss map; the next core-loss calculation reads it again.
     */
    public synchronized void destroyMemoryLossMap() {
        steinmetz = null;
    }

    /**
     * Returns the Steinmetz coefficients, reading the loss map first when it is not in memory
     * (inductors that share this material may free it at any time).
     *
     * @return {k [W/m^3], alpha, beta} of P = k f^alpha B^beta (f in Hz, B peak in T)
     * @throws FileNotFoundException when the material has no loss map
     * @throws SparseLossMapException when the map has too few points to fit
     */
    public synchronized double[] getSteinmetzCoefficients() throws FileNotFoundException, SparseLossMapException {
        if (steinmetz == null) {
            loadLossMapIntoMemory();
        }
        return steinmetz.clone();
    }

    /**
     * @return the allowed peak flux density [T] (field B_MAX)
     */
    public double getBMax() {
        return getDouble("B_MAX");
    }

    /**
     * @return the initial relative permeability (field MU_R)
     */
    public double getPermeability() {
        return getDouble("MU_R");
    }

    /**
     * Flux density for a field strength, saturating softly towards B_SAT:
     * B = Bsat tanh(mu0 mur H / Bsat).
     *
     * @param h the field strength [A/m]
     * @return the flux density [T]
     */
    public double getFluxDensity(double h) {
        double bSat = getDouble("B_SAT");
        return bSat * Math.tanh(MU_0 * getPermeability() * h / bSat);
    }

    /**
     * Resistivity of a conductor material: rho20 (1 + alpha (T - 20 C)).
     *
     * @param temperature the conductor temperature [C]
     * @return the resistivity [Ohm m]
     */
    public double getResistivity(double temperature) {
        return getDouble("RESISTIVITY") * (1.0 + getDouble("TEMPERATURE_COEFFICIENT") * (temperature - 20.0));
    }
}
