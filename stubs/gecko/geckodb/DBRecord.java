/*
 * Stand-in for the maker's material record (gecko.geckodb), which cannot be had.
 * Core and conductor materials are DBRecords.
 */
package gecko.geckodb;

import java.util.Map;

/**
 * A material record of the component database.
 */
public class DBRecord extends GeneralDBRecord {

    /**
     * Creates a material record.
     *
     * @param table the table the record belongs to
     * @param fields field name to value
     */
    public DBRecord(String table, Map<String, Object> fields) {
        super(table, fields);
    }
}
