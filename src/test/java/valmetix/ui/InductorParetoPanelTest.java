/*
 * Builds DM inductors with LossTaskTest.dmInductor, so that their losses and temperatures are
 * already computed, then checks InductorParetoPanel and InductorDetailsFrame on them. The panel's
 * datasets must map each inductor's plotted coordinates back to that same object. The details
 * frame must open for both a DM inductor and a CM choke.
 */
package valmetix.ui;

import static org.junit.Assert.*;

import gecko.geckomagnetics.Inductor;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import valmetix.Capacitor;
import valmetix.LossTaskTest;

/**
 * The inductor views build from inductors whose losses the loss tasks computed.
 */
public class InductorParetoPanelTest {

    @Test
    public void paretoPanelMapsEveryPointBackToItsInductor() throws Exception {
        Inductor best = LossTaskTest.dmInductor("T39.9x24.1x14.5 FePowder-75", "Solid 1.6mm", 30, 10.0);
        // All three parts use FePowder-75 and a current amplitude of 10, differing in core, wire
        // and turns. best is also one of the three.
        List<Inductor> pareto = Arrays.asList(best,
                LossTaskTest.dmInductor("T33x19.9x11.1 FePowder-75", "Solid 1.25mm", 40, 10.0),
                LossTaskTest.dmInductor("T47x23.3x18 FePowder-75", "Solid 2mm", 25, 10.0));
        InductorParetoPanel panel = new InductorParetoPanel(best, pareto,
                new Capacitor(1e-6, 275, 0.01, 0.1, 0.1, 1e-5), 3000.0, true);
        assertTrue(panel.getDetailsText().contains("T39.9x24.1x14.5 FePowder-75"));
        InductorDesignDataset eff = (InductorDesignDataset) panel.getEfficiencyPlot().getDataset();
        InductorDesignDataset loss = (InductorDesignDataset) panel.getLossPlot().getDataset();
        for (Inductor i : pareto) {
            assertSame(i, eff.findInductorAt(i.getEfficiency(3000.0), i.getPowerDensity(3000.0)));
            // The loss plot's x is total losses and its y is boxed volume times 1e3.
            assertSame(i, loss.findInductorAt(i.getTotalLosses(), i.calculateBoxedVolume() * 1e3));
        }
    }

    @Test
    public void detailsFrameOpensForAnInductorAndACmChoke() throws Exception {
        for (Inductor i : new Inductor[]{
                LossTaskTest.dmInductor("T39.9x24.1x14.5 FePowder-75", "Solid 1.6mm", 30, 10.0),
                LossTaskTest.cmChoke(0.01)}) {
            // The characteristic is calculated at 12.0 for each part before its frame is built,
            // and the frame is disposed at once.
            i.calculateInductanceCurrentCharacteristic(12.0);
            InductorDetailsFrame frame = new InductorDetailsFrame(i);
            frame.dispose();
        }
    }
}
