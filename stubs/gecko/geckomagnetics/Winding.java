/*
 * Stand-in for the maker's magnetics library (gecko.geckomagnetics), which cannot be had.
 * A winding of round solid or litz wire.
 */
package gecko.geckomagnetics;

import gecko.geckodb.DBRecord;
import gecko.geckodb.GeneralDBRecord;

import java.util.Locale;

/**
 * A winding: the wire (solid round or litz), its conductor material and the number of turns.
 */
public class Winding {

    /** Outer over bare diameter of a custom enamelled round wire. */
    private static final double ENAMEL_FACTOR = 1.07;

    /** The wire name (the database record's NAME, or a custom description). */
    public final String wireName;
    /** The conductor material (a conductor_materials record). */
    public final DBRecord conductor;
    /** Number of turns. */
    public final int turns;
    /** Number of strands (1 for solid wire). */
    public final int strands;
    /** Bare diameter of one strand [m] (the wire itself for solid wire). */
    public final double strandDiameter;
    /** Outer diameter of the insulated wire or litz bundle [m]. */
    public final double outerDiameter;

    /**
     * A winding of a database wire (table wires: STRANDS, STRAND_DIAMETER and OUTER_DIAMETER in m).
     *
     * @param wire the wire record
     * @param conductor the conductor material named by the wire's CONDUCTOR_MATERIAL
     * @param turns number of turns
     */
    public Winding(GeneralDBRecord wire, DBRecord conductor, int turns) {
        this(wire.toString(), conductor, turns, (int) wire.getDouble("STRANDS"),
                wire.getDouble("STRAND_DIAMETER"), wire.getDouble("OUTER_DIAMETER"));
    }

    /**
     * A winding of a custom enamelled solid round wire.
     *
     * @param diameter the bare wire diameter [m]
     * @param conductor the conductor material
     * @param turns number of turns
     */
    public Winding(double diameter, DBRecord conductor, int turns) {
        this(String.format(Locale.ROOT, "Custom solid %.2fmm", diameter * 1e3), conductor, turns, 1,
                diameter, diameter * ENAMEL_FACTOR);
    }

    /**
     * Sets every field.
     *
     * @param wireName the wire name
     * @param conductor the conductor material
     * @param turns number of turns
     * @param strands number of strands
     * @param strandDiameter bare strand diameter [m]
     * @param outerDiameter outer wire diameter [m]
     */
    private Winding(String wireName, DBRecord conductor, int turns, int strands, double strandDiameter,
            double outerDiameter) {
        this.wireName = wireName;
        this.conductor = conductor;
        this.turns = turns;
        this.strands = strands;
        this.strandDiameter = strandDiameter;
        this.outerDiameter = outerDiameter;
    }

    /**
     * @return the copper (conductor) cross section of the wire [m^2]
     */
    double getConductorArea() {
        return strands * Math.PI * strandDiameter * strandDiameter / 4.0;
    }

    /**
     * Describes the wire together with a turns text.
     *
     * @param numberOfTurnsInfo e.g. Inductor.getNumberOfTurnsInfo()
     * @return a multi-line description
     */
    public String getInformationWithNumberOfTurns(String numberOfTurnsInfo) {
        String kind = strands > 1
                ? String.format(Locale.ROOT, "litz, %d x %.3f mm strands", strands, strandDiameter * 1e3)
                : String.format(Locale.ROOT, "solid round, %.3f mm", strandDiameter * 1e3);
        return String.format(Locale.ROOT, "Wire: %s (%s, outer %.3f mm, %.3f mm² %s)%n%s",
                wireName, kind, outerDiameter * 1e3, getConductorArea() * 1e6, conductor, numberOfTurnsInfo);
    }
}
