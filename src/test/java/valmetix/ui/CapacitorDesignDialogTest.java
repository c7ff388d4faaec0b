/*
 * Drives CapacitorDesignDialog through its Swing controls and reads the CapacitorDesignSpace it
 * returns on OK. An EmiFilterOptimizer over the E3O_database resource supplies the database. Each
 * dialog is a subclass whose refuse() appends to the shared refused list, so the tests can assert
 * on rejections. The cases cover a custom space built from typed fields, spaces from one database
 * series or one capacitor, cancel, and invalid input that leaves the dialog open.
 */
package valmetix.ui;

import static org.junit.Assert.*;

import gecko.geckodb.GeckoDB;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import valmetix.Capacitor;
import valmetix.CapacitorDesignSpace;
import valmetix.EmiFilterOptimizer;

/**
 * The capacitor design-space dialog builds the spaces the run designs its capacitors from.
 */
public class CapacitorDesignDialogTest {

    private final EmiFilterOptimizer optimizer;
    private final List<String> refused = new ArrayList<String>();

    public CapacitorDesignDialogTest() throws Exception {
        optimizer = new EmiFilterOptimizer(new File(getClass().getResource("/E3O_database").toURI()).getPath(), null);
    }

    private CapacitorDesignDialog dialog(CapacitorDesignSpace space) {
        // Every dialog built here routes its rejections into refused rather than the dialog's own
        // refuse().
        return new CapacitorDesignDialog(null, false, optimizer, space) {
            @Override
            void refuse(String message) {
                refused.add(message);
            }
        };
    }

    @Test
    public void customCapacitorsTakeTheFieldsInLitreUnitsAndTheInverterRating() throws Exception {
        CapacitorDesignDialog d = dialog(null);
        d.customRadio.doClick();
        d.capacitorTypeCombo.setSelectedItem("Ceramic (Y2)");
        d.k1Field.setText("0.5");
        // postActionEvent fires the field's action listeners, as Enter would, so k1 is taken
        // before OK is pressed.
        d.k1Field.postActionEvent();
        d.fixedCapacitanceRadio.doClick();
        // Typed as 1, read back below as 1.0E-6 F.
        d.capacitanceField.setText("1");
        d.inverterVoltageRadio.doClick();   // 400 V grid: 1.08 * 566 V needs the 630 V rating
        d.okButton.doClick();
        CapacitorDesignSpace space = d.getDesignSpace();
        Map<String, String> rows = new HashMap<String, String>();
        // describe() yields label/value String pairs, keyed here by label.
        for (Object row : space.describe()) {
            rows.put(((String[]) row)[0], ((String[]) row)[1]);
        }
        assertEquals("0.5", rows.get("k1 [L/(V^2*F)]"));
        // k2 was never typed, so 850.0 is the value the dialog fills in itself.
        assertEquals("850.0", rows.get("k2 [L/(V*F)]"));
        assertEquals("630.0", rows.get("Fixed rated voltage [V]"));
        assertEquals("1.0E-6", rows.get("Fixed capacitance [F]"));
        // The expected volume is three times that of one fixed 1 µF, 630 V part, as the
        // capacitance is fixed.
        Capacitor c = space.designCapacitor(3e-6, 600);
        assertEquals(3 * space.volume(1e-6, 630), c.getVolume(), 1e-15);
        // reopened and kept, the capacitance stays fixed
        d = dialog(space);
        // OK is pressed with no edits, so the reopened space must come back unchanged.
        d.okButton.doClick();
        assertTrue(d.getDesignSpace().isCapacitanceFixed());
        assertTrue(refused.isEmpty());
    }

    @Test
    public void databaseSpacesHoldTheChosenSeriesOrCapacitors() throws Exception {
        GeckoDB db = optimizer.getDatabase();
        CapacitorDesignDialog d = dialog(null);
        d.seriesCombo.setSelectedItem(db.getCapacitorSeriesGeneralDBRecord("MKX2-A"));
        d.okButton.doClick();
        CapacitorDesignSpace series = d.getDesignSpace();
        assertEquals(Arrays.asList("MKX2-A"), series.getNames());
        // A series space returns a capacitor of exactly the requested 1 µF.
        assertEquals(1e-6, series.designCapacitor(1e-6, 280).getCapacitance(), 1e-12);

        d = dialog(series);
        // Cancel yields null even though the dialog was given a space.
        d.cancelButton.doClick();
        assertNull(d.getDesignSpace());

        d = dialog(series);
        // In individual mode the same combo takes a single capacitor record, and the space reports
        // no given names.
        d.individualRadio.doClick();
        d.seriesCombo.setSelectedItem(db.getCapacitorGeneralDBRecord("MKX2H-310-105"));
        d.okButton.doClick();
        CapacitorDesignSpace single = d.getDesignSpace();
        assertFalse(single.isNamesGiven());
        assertEquals(Arrays.asList("MKX2H-310-105"), single.getNames());
        assertTrue(single.designCapacitor(1e-6, 300).formatSummary().contains("MKX2H-310-105"));
    }

    @Test
    public void valuesTheSpaceCannotTakeAreRefusedAndOkStaysOpen() {
        CapacitorDesignDialog d = dialog(null);
        d.customRadio.doClick();
        // The comma is not parsed: posting it gives the first refusal. The field is corrected
        // afterwards, and a voltage multiple of 0 gives the second refusal on OK, in that order.
        d.tanDeltaField.setText("0,01");
        d.tanDeltaField.postActionEvent();
        d.tanDeltaField.setText("0.01");
        d.multipleVoltageRadio.doClick();
        d.voltageField.setText("0");
        d.okButton.doClick();
        assertEquals(Arrays.asList("tan \u03b4 is not a number: 0,01", "Rated voltage multiple must be above zero."), refused);
        assertNull(d.getDesignSpace());
        // Still displayable means OK did not close the dialog. dispose releases it.
        assertTrue(d.isDisplayable());
        d.dispose();
    }
}
