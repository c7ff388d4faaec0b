/*
 * Sets up InductorDesignDialog on an InductorDesign, presses OK, and expands the resulting design
 * with generate(). generate() prepares the design in the order VariableSet uses and then drains
 * generateInductors. The tests check that the chosen cores, stack range and litz wire reach the
 * inductors while the design given to the dialog keeps its own values. They also check that custom
 * dimensions are taken without Enter, that a non-numeric temperature is refused, and that the core
 * list follows the material. The database comes from an EmiFilterOptimizer over the E3O_database
 * resource.
 */
package valmetix.ui;

import static org.junit.Assert.*;

import gecko.geckodb.GeckoDB;
import gecko.geckodb.GeneralDBRecord;
import gecko.geckomagnetics.Inductor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

import valmetix.EmiFilterOptimizer;
import valmetix.InductorDesign;

/**
 * The dialog's controls build the design whose inductors the search gets; the design it was
 * given stays unchanged, and a value it cannot take is refused.
 */
public class InductorDesignDialogTest {

    private final EmiFilterOptimizer optimizer;
    private final GeckoDB db;

    public InductorDesignDialogTest() throws Exception {
        optimizer = new EmiFilterOptimizer(new File(getClass().getResource("/E3O_database").toURI()).getPath(), null);
        db = optimizer.getDatabase();
    }

    /** All inductors of 100 uH the design gives, as VariableSet prepares it. */
    private static List<Inductor> generate(InductorDesign design) {
        // varyParameters runs first, then either apply or restore, as usesFirst says.
        design.varyParameters();
        if (design.usesFirst()) {
            design.apply();
        } else {
            design.restore();
        }
        List<Inductor> all = new ArrayList<Inductor>();
        // generateInductors is called for 1e-4 with {0.3} until it returns null, and every batch
        // is collected.
        for (List batch; (batch = design.generateInductors(1e-4, new double[]{0.3})) != null; ) {
            all.addAll(batch);
        }
        return all;
    }

    @Test
    public void theChosenCoresStackRangeAndWireMakeTheInductors() {
        InductorDesign given = new InductorDesign(db, false);
        // Records 6 and 7 of the CORES table, the two names checked below.
        List<GeneralDBRecord> cores = db.getRecords(GeckoDB.CORES).subList(6, 8);
        given.setCores(cores);
        InductorDesignDialog dialog = new InductorDesignDialog(null, false, optimizer, given);
        dialog.stackMinField.setText("2");
        dialog.stackMaxField.setText("3");
        // Only the maximum is posted, yet both stack 2 and stack 3 must appear.
        dialog.stackMaxField.postActionEvent();
        dialog.litzWireRadio.doClick();
        dialog.okButton.doClick();

        Set<String> names = new TreeSet<String>(), stacks = new TreeSet<String>();
        for (Inductor inductor : generate(dialog.getDesign())) {
            names.add(inductor.getCore().name);
            stacks.add("" + inductor.getCore().stacked);
            // The litz choice shows up as more than one strand.
            assertTrue(inductor.getWinding().strands > 1);
        }
        assertEquals("[T36x23x15 MnZn-10k, T50x30x20 MnZn-10k]", names.toString());
        assertEquals("[2, 3]", stacks.toString());
        // The given design keeps stack minimum 1 and solid wire, so the dialog works on its own
        // copy.
        assertEquals(1, given.getStackMin());
        assertEquals(InductorDesign.SOLID_WIRE, given.getWireKind());
    }

    @Test
    public void customDimensionsTypedWithoutEnterAreTakenOnOk() {
        InductorDesignDialog dialog = new InductorDesignDialog(null, false, optimizer, new InductorDesign(db, true));
        dialog.customCoreRadio.doClick();
        dialog.controlPanel.sweepCheckBox.doClick();
        // Not posted. OK must still read it, and it comes back as 0.025 in the core, while the
        // inner diameter of 0.015 was never typed.
        dialog.controlPanel.outerMinField.setText("25");
        dialog.okButton.doClick();

        List<Inductor> inductors = generate(dialog.getDesign());
        assertFalse(inductors.isEmpty());
        for (Inductor inductor : inductors) {
            assertEquals(0.025, inductor.getCore().outerDiameter, 1e-12);
            assertEquals(0.015, inductor.getCore().innerDiameter, 1e-12);
        }
    }

    @Test
    public void aTemperatureThatIsNoNumberIsRefusedAndOkKeepsTheDialogOpen() {
        final List<String> messages = new ArrayList<String>();
        InductorDesignDialog dialog = new InductorDesignDialog(null, false, optimizer, new InductorDesign(db, false)) {
            @Override
            void refuse(String message) {
                messages.add(message);
            }
        };
        dialog.maxTemperatureField.setText("hot");
        dialog.maxTemperatureField.postActionEvent();
        // "hot" was refused once when posted and once more on OK, hence two messages.
        dialog.okButton.doClick();
        assertEquals(2, messages.size());
        assertNull(dialog.getDesign());
        assertTrue(dialog.isDisplayable());
        // the cores shown are the material's: the design's, then one chosen
        assertTrue(dialog.coreList.getModel().getElementAt(0).toString().endsWith(" FeSiAl-60"));
        // Choosing another material refills the list with that material's cores.
        dialog.materialCombo.setSelectedItem(db.getRecord(GeckoDB.CORE_MATERIALS, "Nano-30k"));
        assertTrue(dialog.coreList.getModel().getElementAt(0).toString().endsWith(" Nano-30k"));
        dialog.dispose();
    }
}
