/*
 * Round-trips SweepParameter through appendXml and fromXml on an in-memory DOM, and checks that
 * fromXml refuses elements that are incomplete or hold text where a number belongs, throwing
 * IOException. write() puts the parameter under a new "param" root and returns that root, the
 * element fromXml reads.
 */
package valmetix;

import static org.junit.Assert.*;

import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A sweep range saved with a project must be read back as it was written.
 */
public class SweepParameterTest {

    private static Element write(SweepParameter p) throws Exception {
        // Each call gets a fresh document, so one parameter never sees another's elements.
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element root = doc.createElement("param");
        doc.appendChild(root);
        p.appendXml(doc, root);
        return root;
    }

    @Test
    public void sweptAndFixedRangesSurviveTheProjectFile() throws Exception {
        SweepParameter swept = SweepParameter.fromXml(write(new SweepParameter("RCM", 1e-6, 5e-6, 1e-6, false)));
        assertEquals("RCM", swept.name);
        assertFalse(swept.fixed);
        assertEquals(1e-6, swept.minimum, 0);
        assertEquals(5e-6, swept.maximum, 0);
        // 1e-6 to 5e-6 in steps of 1e-6 gives 1, 2, 3, 4 and 5 µ, five steps.
        assertEquals(5, swept.getStepCount());

        // A fixed entry written with maximum 9 and step 0.1 reads back with its maximum equal to
        // its minimum of 2.2e-6 and a single step.
        SweepParameter fixed = SweepParameter.fromXml(write(new SweepParameter("C", 2.2e-6, 9, 0.1, true)));
        assertTrue(fixed.fixed);
        assertEquals(2.2e-6, fixed.maximum, 0);
        assertEquals(1, fixed.getStepCount());
    }

    @Test
    public void aSweptRangeWithoutMaximumOrWithTextIsRefused() throws Exception {
        Element root = write(new SweepParameter("L", 1, 2, 0.5, false));
        // Drops the "max" child that appendXml wrote. The refusal's message must mention
        // "maximum".
        root.removeChild(root.getElementsByTagName("max").item(0));
        try {
            SweepParameter.fromXml(root);
            fail("a swept range needs a maximum");
        } catch (IOException expected) {
            assertTrue(expected.getMessage().contains("maximum"));
        }
        root = write(new SweepParameter("L", 1, 2, 0.5, false));
        // "delta" carries the increment. Non-numeric text must give the message prefix checked
        // below.
        root.getElementsByTagName("delta").item(0).setTextContent("abc");
        try {
            SweepParameter.fromXml(root);
            fail("an increment must be a number");
        } catch (IOException expected) {
            assertTrue(expected.getMessage().startsWith("Invalid data format for optimization parameter increment"));
        }
    }
}
