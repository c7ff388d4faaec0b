package valmetix.ui;

import valmetix.CapacitorDesignSpace;
import valmetix.EmiFilterOptimizer;

/**
 * Edits one capacitor design space (CONTRACT SKELETON, being written).
 */
public class CapacitorDesignDialog extends javax.swing.JDialog {

    /**
     * Creates the dialog for a design space.
     */
    public CapacitorDesignDialog(java.awt.Frame parent, boolean modal, EmiFilterOptimizer optimizer,
            CapacitorDesignSpace space) {
        super(parent, modal);
    }

    /**
     * @return the design space built on OK, or null when cancelled
     */
    public CapacitorDesignSpace getDesignSpace() {
        return null;
    }
}
