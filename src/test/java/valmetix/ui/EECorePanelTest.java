/*
 * Operates EECorePanel's controls and checks what the panel hands on: the ParameterOptimizer, the
 * VariableSet, the target splits and the XML it writes and imports. The controls are the core
 * combo, the min, max and step spinners, copy and paste between stages, the side tabs, the split
 * step and project import. The panel gets an EmiFilterOptimizer over the E3O_database resource
 * before each test. refuse() is overridden to collect messages. po() fixes every argument of
 * createParameterOptimizer except the stage count.
 */
package valmetix.ui;

import static org.junit.Assert.*;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import valmetix.EmiFilterOptimizer;
import valmetix.ParameterOptimizer;
import valmetix.VariableSet;

/**
 * The design space a user sets up in the panel is what the runs and the project file get.
 */
public class EECorePanelTest {

    private final List<String> refused = new ArrayList<String>();
    private final EECorePanel panel = new EECorePanel() {
        @Override
        void refuse(String message) {
            refused.add(message);
        }
    };

    public EECorePanelTest() throws Exception {
        panel.setOptimizer(null, new EmiFilterOptimizer(new File(getClass().getResource("/E3O_database").toURI()).getPath(), null));
    }

    private ParameterOptimizer po(int stages) {
        // The same constants as in ParameterOptimizerTest.
        return panel.createParameterOptimizer(stages, 20e-6, false, 0, 100e-9, false, 0, false, false, false, false);
    }

    @Test
    public void aTwoStageDesignSpaceReachesTheRun() {
        // Selects the third entry and keeps it, to check that the VariableSet carries this very
        // object.
        panel.coreCombo.setSelectedIndex(2);
        Object material = panel.coreCombo.getSelectedItem();
        // Spinner values are read as µH: 200 becomes 200e-6 below.
        panel.minSpinner.setValue(200.0);
        // Copies stage 1, moves to stage 2 and pastes, so stage 2 gets the 200 µH minimum.
        panel.copyButton.doClick();
        panel.stageSpinner.setValue(2);
        panel.pasteButton.doClick();
        // Tab 1 edits the second range. Only stage 2's maximum changes to 4 mH, and stage 1 keeps
        // 5 mH.
        panel.sideTabs.setSelectedIndex(1);
        panel.maxSpinner.setValue(4000.0);
        // The check box affects only the stage shown, so flag 2 is set and flag 1 is not.
        panel.dmCapsInCmPathCheck.doClick();

        ParameterOptimizer po = po(2);
        assertEquals(200e-6, po.getAStage(2).minimum, 1e-12);
        assertEquals(4e-3, po.getBStage(2).maximum, 1e-12);
        assertEquals(5e-3, po.getBStage(1).maximum, 1e-12);
        assertTrue(po.getFlag(2) && !po.getFlag(1));
        VariableSet vs = panel.createVariableSet(2, false, false, false, false);
        assertSame(material, vs.getFirstPoint(2).getCoreMaterial());
        po.setParams(150e3, 81, 88);
        // The true and false split lists fill the two split arguments of optimize.
        po.optimize(panel.getSplits(2, true), panel.getSplits(2, false));
        assertFalse(po.getCandidates().isEmpty());
    }

    @Test
    public void aSweepWhoseMinimumExceedsItsMaximumIsRefused() {
        // 2000 is above the current maximum, so it is refused once, the spinner reverts to 100,
        // and the optimizer keeps 100 µH.
        panel.minSpinner.setValue(2000.0);
        assertEquals(1, refused.size());
        assertEquals(100e-6, po(1).getAStage(1).minimum, 1e-12);
        assertEquals(100.0, ((Number) panel.minSpinner.getValue()).doubleValue(), 1e-9);
    }

    /**
     * The timeout fails the test if split generation with a step of 0.004 does not end. More than
     * one split must come out.
     */
    @Test(timeout = 20000)
    public void aShareStepBelowAHundredthStillSplitsTheTarget() {
        panel.splitStepSpinner.setValue(0.004);
        assertTrue(panel.getSplits(2, true).size() > 1);
    }

    @Test
    public void designSpacesComeBackFromASavedProject() throws Exception {
        panel.stepSpinner.setValue(50.0);
        // After addButton, the saved space is expected to read back as three stages.
        panel.addButton.doClick();
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element space = doc.createElement("DesignSpace");
        // EMIFilterProject with a DesignSpace child is the layout that import reads.
        doc.appendChild(doc.createElement("EMIFilterProject")).appendChild(space);
        panel.writeXml(doc, space);
        File file = File.createTempFile("project", ".xml");
        file.deleteOnExit();
        // Serialized to a temporary file, deleted when the JVM exits.
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(file));

        // Reset brings the increment back to 100 µH, so the 50 µH seen after import can only come
        // from the file.
        panel.resetButton.doClick();
        assertEquals(100e-6, po(1).getAStage(1).increment, 1e-12);
        panel.projectField.setText(file.getPath());
        panel.importButton.doClick();
        assertTrue(refused.toString(), refused.isEmpty());
        assertEquals(50e-6, po(1).getAStage(1).increment, 1e-12);
        assertEquals("of 3 stages", panel.stageCountLabel.getText());
    }
}
