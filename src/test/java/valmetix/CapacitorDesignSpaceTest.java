/*
 * Checks how CapacitorDesignSpace turns a required capacitance and voltage into a Capacitor, for
 * whole database series, a list of single database capacitors and custom parts built from
 * coefficients. Each test either reads back the chosen part's capacitance, volume, summary or
 * losses, or expects an OptimizerException with a given message start. The last test writes one
 * space of each kind into its own XML element and reads it back against the same database.
 */
package valmetix;

import static org.junit.Assert.*;

import gecko.geckodb.GeckoDB;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The capacitor of a filter stage is chosen from the design space: parts of the shipped database
 * (whole series or single capacitors) or custom parts built from coefficients.
 */
public class CapacitorDesignSpaceTest {

    private final GeckoDB db;

    public CapacitorDesignSpaceTest() throws Exception {
        // The resource URL goes through toURI and File so that the database directory is passed on
        // as a plain file-system path.
        db = new GeckoDB(new File(getClass().getResource("/E3O_database").toURI()).getPath());
    }

    private CapacitorDesignSpace series(String... names) {
        List records = new java.util.ArrayList();
        for (String n : names) {
            records.add(db.getCapacitorSeriesGeneralDBRecord(n));
        }
        // With true the records are taken as named series, which a space read back from XML
        // reports through isNamesGiven.
        CapacitorDesignSpace space = new CapacitorDesignSpace(true, records);
        space.setDb(db);
        return space;
    }

    private static void assertFails(CapacitorDesignSpace space, double c, double v, String message) {
        try {
            // A normal return falls through to fail, whose AssertionError is no OptimizerException
            // and so is not caught below.
            space.designCapacitor(c, v);
            fail("expected: " + message);
        } catch (OptimizerException expected) {
            // Only the start of the message is compared, so any text after the given prefix is
            // allowed; the full message is the failure text.
            assertTrue(expected.getMessage(), expected.getMessage().startsWith(message));
        }
    }

    @Test
    public void seriesGiveTheLowestRatingThatReachesTheVoltageAndParallelSmallParts() throws Exception {
        Capacitor x2 = series("MKX2-A").designCapacitor(1e-6, 280);
        assertEquals(1e-6, x2.getCapacitance(), 1e-12);
        assertTrue(x2.formatSummary(), x2.formatSummary().contains("1 x Vantor Film MKX2A-305-105"));
        assertTrue(x2.formatSummary().contains("Vr = 305 V"));

        // no ceramic part reaches 6 nF: six of the largest 4.7 nF parts are paralleled
        Capacitor y2 = series("CDY2").designCapacitor(30e-9, 250);
        // The six parts total 6 * 4.7 nF = 28.2 nF, below the 30 nF asked for, and the volume is
        // six times the catalog volume of one part.
        assertEquals(6 * 4.7e-9, y2.getCapacitance(), 1e-15);
        assertEquals(6 * db.getCapacitorGeneralDBRecord("CDY2-300-472").getDouble("VOLUME"), y2.getVolume(), 1e-15);

        assertFails(series("CDY2"), 30e-9, 400, "Capacitor design space has no capacitors for rated voltage: 400.0");
        assertFails(series("CDY2"), 0.5e-9, 250, "Capacitor design space has no capacitors of adequate value for required capacitance");
    }

    @Test
    public void singleCapacitorsAreFilteredByVoltageAndTheirLossesUseTheirData() throws Exception {
        CapacitorDesignSpace space = new CapacitorDesignSpace(false, Arrays.asList(
            db.getCapacitorGeneralDBRecord("MKX2A-275-105"), db.getCapacitorGeneralDBRecord("MKX2H-310-105")));
        // Of the two parts only the 310 V one reaches 300 V, so it is the one chosen.
        Capacitor c = space.designCapacitor(1e-6, 300);
        assertTrue(c.formatSummary().contains("MKX2H-310-105"));
        c.setRippleCurrent(2);
        c.setVoltage(300);
        c.computeLosses(150e3);
        // tan delta 0.002 and leakage (1e-4 * C[uF] * U + 0.005) uA from the data file
        double expected = 4 * 0.002 / (2 * Math.PI * 150e3 * 1e-6) + (1e-4 * 300 + 0.005) / 1e6 * 300;
        // With 2 A ripple at 150 kHz the dielectric term is 4 * 0.002 / (2π * 150e3 * 1e-6) ≈ 8.49
        // mW, and the leakage of 0.035 uA at 300 V adds about 10.5 uW.
        assertEquals(expected, c.getLosses(), 1e-12);

        assertFails(space, 1e-6, 700, "Capacitor design space has no capacitors for rated voltage: 700.0");
        assertFails(space, 0.1e-6, 250, "Capacitor design space has no capacitors of adequate value for required capacitance");
    }

    @Test
    public void customSpacesKeepFixedValuesAndRoundUpMultiples() throws Exception {
        CapacitorDesignSpace fixed = new CapacitorDesignSpace(true, 400, true, 1e-6, 0.001, 5e-5, 0, 1e-9, 2e-7, 0, 0);
        Capacitor three = fixed.designCapacitor(3.1e-6, 300);
        // 3.1 uF is met with three fixed 1 uF parts, 3 uF in total, so the volume is three times
        // that of one part at the space's 400 V.
        assertEquals(3e-6, three.getCapacitance(), 1e-12);
        assertEquals(3 * fixed.volume(1e-6, 400), three.getVolume(), 1e-15);
        assertFails(fixed, 3e-6, 450, "Capacitor design space has no capacitors for rated voltage: 450.0");
        assertFails(fixed, 0.5e-6, 300, "Capacitor design space has no capacitors small enough");

        CapacitorDesignSpace multiple = new CapacitorDesignSpace(false, 50, false, 1e-6, 0.001, 5e-5, 0, 1e-9, 2e-7, 0, 0);
        // 230 V is taken up to the next 50 V step, 250 V, and 2.1 uF down to two 1 uF steps, so
        // the volume equals that of 2 uF at 250 V.
        assertEquals(multiple.volume(2e-6, 250), multiple.designCapacitor(2.1e-6, 230).getVolume(), 1e-15);
        // 1.5 uF lies halfway between two 1 uF steps, and that is rejected as too far from any
        // multiple.
        assertFails(multiple, 1.5e-6, 230, "Required capacitance C = 1.5E-6 F, cannot be implemented closely enough with the custom capacitance step");
    }

    @Test
    public void theProjectFileKeepsEachKindOfSpace() throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element root = doc.createElement("spaces");
        doc.appendChild(root);
        CapacitorDesignSpace[] spaces = {
            new CapacitorDesignSpace(true, 400, false, 1e-6, 0.002, 5e-5, 0, 1e-9, 2e-7, 2e-4, 0.01),
            series("MKX2-A", "CDY2"),
            new CapacitorDesignSpace(false, Arrays.asList(db.getCapacitorGeneralDBRecord("MKP630-105")))};
        CapacitorDesignSpace[] read = new CapacitorDesignSpace[spaces.length];
        for (int i = 0; i < spaces.length; i++) {
            Element el = doc.createElement("stage" + i);
            root.appendChild(el);
            spaces[i].writeXml(doc, el);
            read[i] = CapacitorDesignSpace.readXml(el, db);
        }
        assertTrue(read[0].isCustom());
        // A custom space is compared through its describe rows, one string array per row.
        assertEquals(spaces[0].describe().size(), read[0].describe().size());
        for (int i = 0; i < spaces[0].describe().size(); i++) {
            assertArrayEquals((String[]) spaces[0].describe().get(i), (String[]) read[0].describe().get(i));
        }
        assertTrue(read[1].isNamesGiven());
        assertEquals(Arrays.asList("MKX2-A", "CDY2"), read[1].getNames());
        // The series read back must still design a capacitor from the database.
        assertEquals(1e-6, read[1].designCapacitor(1e-6, 280).getCapacitance(), 1e-12);
        assertFalse(read[2].isNamesGiven());
        assertEquals(Arrays.asList("MKP630-105"), read[2].getNames());
    }
}
