/*
 * Stand-in for the maker's component database record (gecko.geckodb), which cannot be had.
 * It holds one row of a data file in E3O_database/, field name -> value.
 */
package gecko.geckodb;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One record of the component database: a capacitor, a capacitor series, a core, a wire, ...
 */
public class GeneralDBRecord {

    /** The fields in the column order of the data file. */
    private final Map<String, Object> fields;

    /**
     * Creates a record.
     *
     * @param fields field name to value (String, Double, Integer or Boolean)
     */
    public GeneralDBRecord(Map<String, Object> fields) {
        this.fields = new LinkedHashMap<String, Object>(fields);
    }

    /**
     * Returns the value of one field.
     *
     * @param field the field name, e.g. NAME, CAPACITANCE, ID
     * @return the value, or null when the record has no such field
     */
    public Object getFieldData(String field) {
        return fields.get(field);
    }

    /**
     * Returns a numeric field as a double.
     *
     * @param field the field name
     * @return the value, NaN when the field is missing or not a number
     */
    public double getDouble(String field) {
        Object o = fields.get(field);
        return (o instanceof Number) ? ((Number) o).doubleValue() : Double.NaN;
    }

    /**
     * @return the field names in column order
     */
    public Iterable<String> getFieldNames() {
        return fields.keySet();
    }

    /**
     * Lists show a record by its name.
     *
     * @return the NAME field
     */
    @Override
    public String toString() {
        return String.valueOf(fields.get("NAME"));
    }
}
