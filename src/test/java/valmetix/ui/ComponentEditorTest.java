/*
 * Fills ComponentEditor's fields for one extra component, adds it and applies it, then hands a
 * freshly optimized one-stage ParameterOptimizer to editor.configure and checks the swept values
 * in getCombinations. refuse() is overridden to collect messages. optimize must run before
 * configure so that there are candidates to combine with. add() always applies after adding, so
 * the tests see what the run would get.
 */
package valmetix.ui;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import valmetix.DesignCandidate;
import valmetix.ParameterOptimizer;
import valmetix.SweepParameter;

/**
 * The additional components applied in the editor are swept by the run.
 */
public class ComponentEditorTest {

    private final List<String> refused = new ArrayList<String>();
    private final ComponentEditor editor = new ComponentEditor(null, false) {
        @Override
        void refuse(String message) {
            refused.add(message);
        }
    };

    private static ParameterOptimizer optimized() {
        ParameterOptimizer po = new ParameterOptimizer(1, 20e-6, false, 0,
                Arrays.asList(new SweepParameter("L", 100e-6, 1e-3, 100e-6, false)), 100e-9, false, 0,
                Arrays.asList(new SweepParameter("L", 1e-3, 10e-3, 1e-3, false)), Arrays.asList(false),
                false, false, false, false);
        po.optimize(new ArrayList(), new ArrayList());
        return po;
    }

    private void add(String min) {
        editor.labelField.setText("RdCM");
        // Model index 1. The first test shows that a component added this way lands among the
        // per-stage CM components.
        editor.modelCombo.setSelectedIndex(1);
        editor.minField.setText(min);
        // With min "10" the range 10 to 30 in steps of 10 gives 10, 20 and 30, three values.
        editor.maxField.setText("30");
        editor.stepField.setText("10");
        editor.addButton.doClick();
        editor.applyButton.doClick();
    }

    @Test
    public void anAppliedComponentReachesTheRun() {
        add("10");
        ParameterOptimizer po = optimized();
        editor.configure(po);
        assertTrue(po.isEnabled());
        assertEquals(3 * po.getCandidates().size(), po.getCombinations().size());
        // The combination at index 1 holds the second value, 20.
        DesignCandidate c = (DesignCandidate) po.getCombinations().get(1);
        assertArrayEquals(new String[]{"RdCM"}, c.settings.perStageCmComponents.labels);
        assertEquals(20, c.settings.perStageCmComponents.values[0], 1e-9);
    }

    @Test
    public void aRangeValueThatIsNotANumberIsRefused() {
        // "ten" gives exactly one refusal, and nothing usable is applied, so configure leaves the
        // optimizer disabled.
        add("ten");
        assertEquals(1, refused.size());
        ParameterOptimizer po = optimized();
        editor.configure(po);
        assertFalse(po.isEnabled());
    }
}
