package valmetix.ui;

import java.awt.Frame;
import java.io.IOException;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import valmetix.CapacitorDesignSpace;
import valmetix.EmiFilterOptimizer;
import valmetix.InductorDesign;
import valmetix.ParameterOptimizer;
import valmetix.VariableSet;

/**
 * The parameters panel: the design space of every stage (CONTRACT SKELETON, being written).
 */
public class EECorePanel extends javax.swing.JPanel {

    /**
     * Creates the panel.
     */
    public EECorePanel() {
    }

    /**
     * Joins the panel to the main window.
     *
     * @param owner the parent of the panel's dialogs
     * @param optimizer the optimizer (its database feeds the dialogs)
     */
    void setOptimizer(Frame owner, EmiFilterOptimizer optimizer) {
    }

    /**
     * Builds the parameter optimizer of a stage count from the panel's inductance sweeps and
     * per-stage flags and the given budgets and sharing choices.
     */
    ParameterOptimizer createParameterOptimizer(int stages, double dmBudget, boolean hasDmOffset,
            double dmOffset, double cmBudget, boolean hasCmOffset, double cmOffset,
            boolean dmShared, boolean dmTailShared, boolean cmShared, boolean cmTailShared) {
        throw new UnsupportedOperationException();
    }

    /**
     * @return the splits of the attenuation target between the stages (DM or CM)
     */
    List<double[]> getSplits(int stages, boolean dm) {
        throw new UnsupportedOperationException();
    }

    /**
     * Builds the design space of a stage count.
     */
    VariableSet createVariableSet(int stages, boolean dmShared, boolean dmTailShared,
            boolean cmShared, boolean cmTailShared) {
        throw new UnsupportedOperationException();
    }

    /**
     * @return the capacitor design space of the stage and side shown
     */
    CapacitorDesignSpace getSelectedCapacitorSpace() {
        throw new UnsupportedOperationException();
    }

    /**
     * @return the inductor design of the stage and side shown
     */
    InductorDesign getSelectedInductorDesign() {
        throw new UnsupportedOperationException();
    }

    /**
     * Opens the inductor design dialog for the DM or CM inductor of the stage shown.
     */
    void editInductor(boolean dm) {
    }

    /**
     * Writes every design space below the parent element.
     */
    void writeXml(Document doc, Element parent) {
    }

    /**
     * Reads what writeXml wrote.
     */
    void readXml(Element parent) throws IOException {
    }

    /**
     * Restores the defaults of the panel.
     */
    void resetPanel() {
    }
}
