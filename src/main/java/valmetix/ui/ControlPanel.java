package valmetix.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

/**
 * The controls of the custom core dimensions (CONTRACT SKELETON, being written).
 */
public class ControlPanel extends javax.swing.JPanel {

    /**
     * Handles a change of the outer dimension.
     */
    void onOuterDimensionChanged(ActionEvent e) {
    }

    /**
     * Handles a change of an item control.
     */
    void controlItemStateChanged(ItemEvent e) {
    }
}
