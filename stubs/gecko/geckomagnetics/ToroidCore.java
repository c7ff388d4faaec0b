/*
 * Stand-in for the maker's magnetics library (gecko.geckomagnetics), which cannot be had.
 * A toroidal core (or a stack of equal toroids) of rectangular cross section; its effective
 * parameters follow the standard core-constant formulas for toroids.
 */
package gecko.geckomagnetics;

import gecko.geckodb.DBRecord;
import gecko.geckodb.GeneralDBRecord;

import java.util.Locale;

/**
 * A toroidal core: dimensions, number of stacked toroids and material.
 */
public class ToroidCore {

    /** Permeability of free space [H/m]. */
    static final double MU_0 = 4e-7 * Math.PI;

    /** The core name (the database record's NAME, or "Custom"). */
    public final String name;
    /** Outer diameter of one toroid [m]. */
    public final double outerDiameter;
    /** Inner diameter of one toroid [m]. */
    public final double innerDiameter;
    /** Height of one toroid [m]. */
    public final double height;
    /** Number of toroids stacked on each other. */
    public final int stacked;
    /** The core material (a core_materials record). */
    public final DBRecord material;

    /**
     * A core from the database (table cores: OUTER_DIAMETER, INNER_DIAMETER, HEIGHT in m).
     *
     * @param core the core record
     * @param stacked number of stacked toroids
     * @param material the core material
     * @throws InvalidCoreException when the record's dimensions make no toroid
     */
    public ToroidCore(GeneralDBRecord core, int stacked, DBRecord material) throws InvalidCoreException {
        this(core.toString(), core.getDouble("OUTER_DIAMETER"), core.getDouble("INNER_DIAMETER"),
                core.getDouble("HEIGHT"), stacked, material);
    }

    /**
     * A core of custom dimensions.
     *
     * @param name the name shown in texts
     * @param outerDiameter outer diameter [m]
     * @param innerDiameter inner diameter [m]
     * @param height height of one toroid [m]
     * @param stacked number of stacked toroids
     * @param material the core material
     * @throws InvalidCoreException when the dimensions make no toroid
     */
    public ToroidCore(String name, double outerDiameter, double innerDiameter, double height,
            int stacked, DBRecord material) throws InvalidCoreException {
        if (!(innerDiameter > 0.0 && outerDiameter > innerDiameter && height > 0.0 && stacked >= 1)) {
            throw new InvalidCoreException("Core " + name + ": no toroid with OD " + outerDiameter
                    + " m, ID " + innerDiameter + " m, height " + height + " m, " + stacked + " stacked");
        }
        this.name = name;
        this.outerDiameter = outerDiameter;
        this.innerDiameter = innerDiameter;
        this.height = height;
        this.stacked = stacked;
        this.material = material;
    }

    /**
     * @return height of the stack [m]
     */
    double getStackHeight() {
        return height * stacked;
    }

    /**
     * Effective magnetic path length le = C1^2 / C2 with C1 = 2 pi / (h ln(r2/r1)) and
     * C2 = 2 pi (1/r1 - 1/r2) / (h^2 ln^3(r2/r1)).
     *
     * @return le [m]
     */
    public double getEffectiveLength() {
        double ln = Math.log(outerDiameter / innerDiameter);
        return 2.0 * Math.PI * ln / (2.0 / innerDiameter - 2.0 / outerDiameter);
    }

    /**
     * Effective cross section Ae = C1 / C2 of the stack.
     *
     * @return Ae [m^2]
     */
    public double getEffectiveArea() {
        double ln = Math.log(outerDiameter / innerDiameter);
        return getStackHeight() * ln * ln / (2.0 / innerDiameter - 2.0 / outerDiameter);
    }

    /**
     * @return the effective volume Ve = le Ae [m^3]
     */
    public double getEffectiveVolume() {
        return getEffectiveLength() * getEffectiveArea();
    }

    /**
     * Inductance factor of the unsaturated core, AL = mu0 mur Ae / le.
     *
     * @return AL [H per turn^2]
     */
    double getInductanceFactor() {
        return MU_0 * material.getPermeability() * getEffectiveArea() / getEffectiveLength();
    }

    /**
     * Turns needed for an inductance on this core (unsaturated), N = sqrt(L / AL), rounded up.
     *
     * @param inductance the inductance [H]
     * @return the number of turns, at least 1
     */
    public int turnsFor(double inductance) {
        return Math.max(1, (int) Math.ceil(Math.sqrt(inductance / getInductanceFactor())));
    }

    /**
     * @return a multi-line description: name, material, dimensions, effective parameters
     */
    public String getInformation() {
        return String.format(Locale.ROOT,
                "Core: %s (toroid), material %s%n"
                + "OD x ID x H: %.1f x %.1f x %.1f mm, %d stacked%n"
                + "Ae = %.1f mm², le = %.1f mm, Ve = %.2f cm³, AL = %.0f nH",
                name, material, outerDiameter * 1e3, innerDiameter * 1e3, height * 1e3, stacked,
                getEffectiveArea() * 1e6, getEffectiveLength() * 1e3, getEffectiveVolume() * 1e6,
                getInductanceFactor() * 1e9);
    }
}
