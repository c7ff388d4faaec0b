/*
 * Stand-in for the maker's component database (gecko.geckodb), which cannot be had.
 * It reads the plain CSV data files of the E3O_database/ folder: the first line names the
 * columns, every further line is one record. Numbers become Double (Integer in the ID columns),
 * true/false become Boolean, anything else stays a String.
 */
package gecko.geckodb;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The component database.
 */
public class GeckoDB {

    /** Table of capacitor series. */
    public static final String CAPACITOR_SERIES = "capacitor_series";
    /** Table of capacitors. */
    public static final String CAPACITORS = "capacitors";
    /** Table of core materials. */
    public static final String CORE_MATERIALS = "core_materials";
    /** Table of conductor materials. */
    public static final String CONDUCTOR_MATERIALS = "conductor_materials";
    /** Table of cores. */
    public static final String CORES = "cores";
    /** Table of wires. */
    public static final String WIRES = "wires";

    /** The folder of the data files. */
    private final String path;
    /** Table name to its records. */
    private final Map<String, List<GeneralDBRecord>> tables = new HashMap<String, List<GeneralDBRecord>>();

    /**
     * Opens the database in the given folder.
     *
     * @param path the E3O_database folder
     */
    public GeckoDB(String path) {
        this.path = path;
        for (String t : new String[]{CAPACITOR_SERIES, CAPACITORS, CORE_MATERIALS, CONDUCTOR_MATERIALS, CORES, WIRES}) {
            tables.put(t, readTable(t));
        }
    }

    /**
     * Reads one data file; a missing file gives an empty table.
     *
     * @param table the table name (file name without .csv)
     * @return the records
     */
    private List<GeneralDBRecord> readTable(String table) {
        List<GeneralDBRecord> records = new ArrayList<GeneralDBRecord>();
        File f = new File(path, table + ".csv");
        if (!f.exists()) {
            return records;
        }
        boolean material = table.endsWith("materials");
        try (BufferedReader in = new BufferedReader(new FileReader(f))) {
            String[] header = in.readLine().split(",");
            String line;
            while ((line = in.readLine()) != null) {
                if (line.trim().isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] cells = line.split(",", -1);
                Map<String, Object> fields = new LinkedHashMap<String, Object>();
                for (int i = 0; i < header.length && i < cells.length; i++) {
                    fields.put(header[i].trim(), parse(header[i].trim(), cells[i].trim()));
                }
                records.add(material ? new DBRecord(fields, new File(path)) : new GeneralDBRecord(fields));
            }
        } catch (IOException ex) {
            throw new IllegalStateException("Cannot read database file " + f + ": " + ex.getMessage(), ex);
        }
        return records;
    }

    /**
     * Turns a cell into its value.
     *
     * @param column the column name
     * @param cell the text
     * @return Integer, Double, Boolean or String
     */
    private static Object parse(String column, String cell) {
        if ("true".equalsIgnoreCase(cell) || "false".equalsIgnoreCase(cell)) {
            return Boolean.valueOf(cell);
        }
        try {
            if (column.equals("ID") || column.endsWith("_ID")) {
                return Integer.valueOf(cell);
            }
            return Double.valueOf(cell);
        } catch (NumberFormatException ex) {
            return cell;
        }
    }

    /**
     * Returns all records of a table.
     *
     * @param table the table name
     * @return an unmodifiable list, empty for an unknown table
     */
    public List<GeneralDBRecord> getRecords(String table) {
        List<GeneralDBRecord> l = tables.get(table);
        return l == null ? Collections.<GeneralDBRecord>emptyList() : Collections.unmodifiableList(l);
    }

    /**
     * Looks a record up by its NAME.
     *
     * @param table the table name
     * @param name the name
     * @return the record, or null
     */
    public GeneralDBRecord getRecord(String table, String name) {
        for (GeneralDBRecord r : getRecords(table)) {
            if (r.toString().equals(name)) {
                return r;
            }
        }
        return null;
    }

    /**
     * Looks a capacitor series up by its NAME.
     *
     * @param name the series name
     * @return the series record, or null
     */
    public GeneralDBRecord getCapacitorSeriesGeneralDBRecord(String name) {
        return getRecord(CAPACITOR_SERIES, name);
    }

    /**
     * Looks a capacitor up by its NAME.
     *
     * @param name the capacitor name
     * @return the capacitor record, or null
     */
    public GeneralDBRecord getCapacitorGeneralDBRecord(String name) {
        return getRecord(CAPACITORS, name);
    }

    /**
     * Returns the rated voltage of the series closest to the required one: the lowest rating
     * that reaches it, or, when no part reaches it, the highest rating of the series.
     *
     * @param seriesId the ID of the series
     * @param voltage the required rated voltage [V]
     * @return the rating [V], NaN when the series has no capacitors
     */
    public double getClosestRatedVoltageInCapacitorsOfSeries(int seriesId, double voltage) {
        double above = Double.NaN;
        double highest = Double.NaN;
        for (GeneralDBRecord r : getRecords(CAPACITORS)) {
            if (!Integer.valueOf(seriesId).equals(r.getFieldData("SERIES_ID"))) {
                continue;
            }
            double v = r.getDouble("VOLTAGE");
            if (v >= voltage && !(v >= above)) {
                above = v;
            }
            if (!(v <= highest)) {
                highest = v;
            }
        }
        return Double.isNaN(above) ? highest : above;
    }

    /**
     * Returns the capacitors of a series at the rating closest to the required voltage (see
     * getClosestRatedVoltageInCapacitorsOfSeries) whose capacitance lies in [cMin, cMax].
     *
     * @param seriesId the ID of the series
     * @param voltage the required rated voltage [V]
     * @param cMin the lowest capacitance [F]
     * @param cMax the highest capacitance [F]
     * @return the capacitor records, empty when the series has no such part or none rated for the voltage
     */
    public List<GeneralDBRecord> getCapacitorsOfSeriesVoltageAndCapacitance(int seriesId, double voltage, double cMin, double cMax) {
        List<GeneralDBRecord> result = new ArrayList<GeneralDBRecord>();
        for (GeneralDBRecord r : capacitorsAtRating(seriesId, voltage)) {
            double c = r.getDouble("CAPACITANCE");
            if (c >= cMin && c <= cMax) {
                result.add(r);
            }
        }
        return result;
    }

    /**
     * Returns the capacitor of a series, at the rating closest to the required voltage, with the
     * largest capacitance not above the given one; several of them in parallel can then make up a
     * larger capacitance. Of equal capacitances the smaller volume is taken.
     *
     * @param seriesId the ID of the series
     * @param voltage the required rated voltage [V]
     * @param capacitance the highest capacitance [F]
     * @return the capacitor record, or null when every part is larger or none is rated for the voltage
     */
    public GeneralDBRecord getClosestCapacitanceCapacitorOfVoltageInSeries(int seriesId, double voltage, double capacitance) {
        GeneralDBRecord best = null;
        for (GeneralDBRecord r : capacitorsAtRating(seriesId, voltage)) {
            double c = r.getDouble("CAPACITANCE");
            if (c <= capacitance && (best == null || c > best.getDouble("CAPACITANCE")
                    || (c == best.getDouble("CAPACITANCE") && r.getDouble("VOLUME") < best.getDouble("VOLUME")))) {
                best = r;
            }
        }
        return best;
    }

    /**
     * Returns the capacitors of a series rated at the closest rating that reaches the voltage.
     *
     * @param seriesId the ID of the series
     * @param voltage the required rated voltage [V]
     * @return the capacitor records, empty when no part of the series reaches the voltage
     */
    private List<GeneralDBRecord> capacitorsAtRating(int seriesId, double voltage) {
        List<GeneralDBRecord> result = new ArrayList<GeneralDBRecord>();
        double rating = getClosestRatedVoltageInCapacitorsOfSeries(seriesId, voltage);
        if (!(rating >= voltage)) {
            return result;
        }
        for (GeneralDBRecord r : getRecords(CAPACITORS)) {
            if (Integer.valueOf(seriesId).equals(r.getFieldData("SERIES_ID")) && r.getDouble("VOLTAGE") == rating) {
                result.add(r);
            }
        }
        return result;
    }
}
