package valmetix.ui;

import gecko.geckodb.DBRecord;
import gecko.geckodb.GeckoDB;
import gecko.geckodb.GeneralDBRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.event.ChangeEvent;

/**
 * Shows the data of the litz wires a design uses: strands, diameters, copper cross section and
 * the DC resistance per metre at the wire temperature chosen in the panel.
 */
public class LitzWirePanel extends javax.swing.JPanel {

    /** The litz wires shown. */
    private List<GeneralDBRecord> wires = new ArrayList<GeneralDBRecord>();
    /** The database that holds the conductor materials of the wires. */
    private GeckoDB db;

    /**
     * Creates the panel, showing no wire.
     */
    public LitzWirePanel() {
        initComponents();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        temperatureLabel = new javax.swing.JLabel();
        temperatureSpinner = new javax.swing.JSpinner();
        dataScrollPane = new javax.swing.JScrollPane();
        dataArea = new javax.swing.JTextArea();

        temperatureLabel.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        temperatureLabel.setText("Litz wire data at temperature [°C]:");

        temperatureSpinner.setModel(new javax.swing.SpinnerNumberModel(100.0d, -50.0d, 300.0d, 5.0d));
        temperatureSpinner.addChangeListener(new ChangeForwardingListener(this));

        dataArea.setEditable(false);
        dataArea.setColumns(20);
        dataArea.setFont(new java.awt.Font("Dialog", 0, 10)); // NOI18N
        dataArea.setRows(4);
        dataScrollPane.setViewportView(dataArea);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(temperatureLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(temperatureSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, 70, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
            .addComponent(dataScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 330, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(temperatureLabel)
                    .addComponent(temperatureSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(dataScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 70, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Shows the data of the given wires.
     *
     * @param wires the litz wires, none to show nothing
     * @param db the database of their conductor materials
     */
    void showWires(List<GeneralDBRecord> wires, GeckoDB db) {
        this.wires = new ArrayList<GeneralDBRecord>(wires);
        this.db = db;
        showData();
    }

    /**
     * A new wire temperature: the data shown are computed again at it.
     */
    void onTemperatureChange(ChangeEvent e) {
        showData();
    }

    /**
     * Writes one line per wire: strands x strand diameter, outer diameter, copper cross section
     * and the DC resistance per metre at the chosen temperature.
     */
    private void showData() {
        double t = ((Number) temperatureSpinner.getValue()).doubleValue();
        StringBuilder text = new StringBuilder();
        for (GeneralDBRecord w : wires) {
            double d = w.getDouble("STRAND_DIAMETER");
            double area = w.getDouble("STRANDS") * Math.PI * d * d / 4.0;
            DBRecord conductor = (DBRecord) db.getRecord(GeckoDB.CONDUCTOR_MATERIALS,
                    String.valueOf(w.getFieldData("CONDUCTOR_MATERIAL")));
            text.append(String.format(Locale.ROOT, "%s: %.0f x %.2f mm, outer %.2f mm, %.3f mm²", w,
                    w.getDouble("STRANDS"), d * 1e3, w.getDouble("OUTER_DIAMETER") * 1e3, area * 1e6));
            if (conductor != null) {
                text.append(String.format(Locale.ROOT, ", %s %.1f mOhm/m", conductor,
                        conductor.getResistivity(t) / area * 1e3));
            }
            text.append('\n');
        }
        dataArea.setText(text.toString());
        dataArea.setCaretPosition(0);
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    /** The wire data, one line per wire. */
    private javax.swing.JTextArea dataArea;
    /** Scrolls the wire data. */
    private javax.swing.JScrollPane dataScrollPane;
    /** Names the temperature spinner. */
    private javax.swing.JLabel temperatureLabel;
    /** The wire temperature [°C] of the data shown. */
    javax.swing.JSpinner temperatureSpinner;
    // End of variables declaration//GEN-END:variables
}
