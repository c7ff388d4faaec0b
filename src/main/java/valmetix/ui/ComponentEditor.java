package valmetix.ui;

import java.io.IOException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import valmetix.ParameterOptimizer;

/**
 * The editor of additional circuit components (CONTRACT SKELETON, being written).
 */
public class ComponentEditor extends javax.swing.JDialog {

    /**
     * Creates the editor.
     */
    public ComponentEditor(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }

    /**
     * Hands the applied components to the run: po.configure(enabled, singleDm, perStageDm,
     * singleCm, perStageCm).
     */
    void configure(ParameterOptimizer po) {
    }

    /**
     * Writes the components below the parent element.
     */
    void writeXml(Document doc, Element parent) {
    }

    /**
     * Reads what writeXml wrote.
     */
    void readXml(Element parent) throws IOException {
    }
}
