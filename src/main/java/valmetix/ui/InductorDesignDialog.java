package valmetix.ui;

import valmetix.EmiFilterOptimizer;
import valmetix.InductorDesign;

/**
 * Edits one inductor design space (CONTRACT SKELETON, being written).
 */
public class InductorDesignDialog extends javax.swing.JDialog {

    /**
     * Creates the dialog for a design.
     */
    public InductorDesignDialog(java.awt.Frame parent, boolean modal, EmiFilterOptimizer optimizer,
            InductorDesign design) {
        super(parent, modal);
    }

    /**
     * @return the design built on OK, or null when cancelled
     */
    public InductorDesign getDesign() {
        return null;
    }
}
