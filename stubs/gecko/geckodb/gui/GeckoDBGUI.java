/*
 * Stand-in for the maker's component database browser (gecko.geckodb.gui), which cannot be had.
 * A plain window: a chooser of the database tables and a table of their records, every field
 * in its own column.
 */
package gecko.geckodb.gui;

import gecko.geckodb.DBRecord;
import gecko.geckodb.GeckoDB;
import gecko.geckodb.GeneralDBRecord;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;

/**
 * Window that lists the records of the component database.
 */
public class GeckoDBGUI extends JFrame {

    /** The tables the chooser offers. */
    private static final String[] TABLES = {GeckoDB.CAPACITOR_SERIES, GeckoDB.CAPACITORS, GeckoDB.CORE_MATERIALS,
        GeckoDB.CONDUCTOR_MATERIALS, GeckoDB.CORES, GeckoDB.WIRES};

    /** The database shown. */
    private final GeckoDB db;
    /** Chooses the table to show. */
    private final JComboBox<String> tableChooser = new JComboBox<String>(TABLES);
    /** Says what the table shows. */
    private final JLabel caption = new JLabel();
    /** The records, one row each. */
    private final JTable recordTable = new JTable();
    /** The records in the rows of recordTable. */
    private List<GeneralDBRecord> shown = new ArrayList<GeneralDBRecord>();

    /**
     * Builds the window; it shows the capacitor series first.
     *
     * @param db the database to show
     * @param standalone true when the window is the whole program (closing it ends the program), false when it only helps another window (closing hides it)
     */
    public GeckoDBGUI(GeckoDB db, boolean standalone) {
        super("Component Database");
        this.db = db;
        setDefaultCloseOperation(standalone ? WindowConstants.EXIT_ON_CLOSE : WindowConstants.HIDE_ON_CLOSE);
        recordTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JPanel top = new JPanel(new BorderLayout(8, 0));
        top.add(tableChooser, BorderLayout.WEST);
        top.add(caption, BorderLayout.CENTER);
        getContentPane().add(top, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(recordTable), BorderLayout.CENTER);
        tableChooser.addActionListener(e -> showTable((String) tableChooser.getSelectedItem(), null));
        showTable(GeckoDB.CAPACITOR_SERIES, null);
        setSize(900, 450);
    }

    /**
     * Fills the table with the records of one database table, or of those of them that have the given SHAPE.
     *
     * @param table the table name
     * @param shape the SHAPE value the records must have, or null for all records
     */
    private void showTable(String table, Double shape) {
        if (!table.equals(tableChooser.getSelectedItem())) {
            tableChooser.setSelectedItem(table); // fires showTable(table, null), then this call goes on
        }
        shown = new ArrayList<GeneralDBRecord>();
        List<String> columns = new ArrayList<String>();
        for (GeneralDBRecord r : db.getRecords(table)) {
            if (shape != null && r.getDouble("SHAPE") != shape) {
                continue;
            }
            shown.add(r);
            for (String f : r.getFieldNames()) {
                if (!columns.contains(f)) {
                    columns.add(f);
                }
            }
        }
        DefaultTableModel model = new DefaultTableModel(columns.toArray(), 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        for (GeneralDBRecord r : shown) {
            Object[] row = new Object[columns.size()];
            for (int i = 0; i < row.length; i++) {
                row[i] = r.getFieldData(columns.get(i));
            }
            model.addRow(row);
        }
        recordTable.setModel(model);
        caption.setText(shown.size() + " records" + (shape == null ? "" : " of shape " + shape.intValue()));
    }

    /**
     * Shows a table and selects the row of the given record (matched by NAME).
     *
     * @param table the table name
     * @param record the record to select, or null to select nothing
     */
    private void showRecord(String table, GeneralDBRecord record) {
        showTable(table, null);
        recordTable.clearSelection();
        for (int i = 0; record != null && i < shown.size(); i++) {
            if (shown.get(i).toString().equals(record.toString())) {
                recordTable.setRowSelectionInterval(i, i);
                recordTable.scrollRectToVisible(recordTable.getCellRect(i, 0, true));
                return;
            }
        }
    }

    /**
     * Shows the core materials with the given one selected.
     *
     * @param r the core material
     */
    public void setSelectedCoreMaterial(DBRecord r) {
        showRecord(GeckoDB.CORE_MATERIALS, r);
    }

    /**
     * Shows the conductor materials with the given one selected.
     *
     * @param r the conductor material
     */
    public void setSelectedConductorMaterial(DBRecord r) {
        showRecord(GeckoDB.CONDUCTOR_MATERIALS, r);
    }

    /**
     * Shows the cores, whose fields give their shape.
     */
    public void setSelectedCoreShape() {
        showRecord(GeckoDB.CORES, null);
    }

    /**
     * Shows the wires of one winding shape.
     *
     * @param shape the SHAPE of the wires: 1 = round
     */
    public void setSelectedWindingShape(int shape) {
        showTable(GeckoDB.WIRES, Double.valueOf(shape));
    }

    /**
     * Shows the cores with the given one selected.
     *
     * @param r the core
     */
    public void setSelectedCore(GeneralDBRecord r) {
        showRecord(GeckoDB.CORES, r);
    }

    /**
     * Shows the wires with the given one selected.
     *
     * @param r the wire
     */
    public void setSelectedWinding(GeneralDBRecord r) {
        showRecord(GeckoDB.WIRES, r);
    }

    /**
     * Shows the capacitors with the given one selected.
     *
     * @param r the capacitor
     */
    public void setSelectedCapacitor(GeneralDBRecord r) {
        showRecord(GeckoDB.CAPACITORS, r);
    }

    /**
     * Shows the capacitor series with the given one selected.
     *
     * @param r the capacitor series
     */
    public void setSelectedCapacitorSeries(GeneralDBRecord r) {
        showRecord(GeckoDB.CAPACITOR_SERIES, r);
    }
}
