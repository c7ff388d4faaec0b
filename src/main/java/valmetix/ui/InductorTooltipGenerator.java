/*
 * Supplies the HTML tooltip for each chart point by finding the design behind it in the chart's
 * dataset.
 */
package valmetix.ui;

import gecko.geckomagnetics.Inductor;

import org.jfree.chart.labels.XYToolTipGenerator;
import org.jfree.data.xy.XYDataset;

/**
 * Builds point tooltips for both Pareto charts. Texts use the panel's output power.
 */
class InductorTooltipGenerator implements XYToolTipGenerator {
   
    private final InductorParetoPanel panel;
    
    InductorTooltipGenerator(InductorParetoPanel panel)
    {
        this.panel = panel;
    }
    
    @Override
    public String generateToolTip(XYDataset dataset, int series, int item)
    {
        double x = ((InductorDesignDataset)dataset).getXValue(series, item); 
        double y = ((InductorDesignDataset)dataset).getYValue(series, item); 
        // The design is looked up by series and the item's own coordinates. Its text is wrapped in
        // html tags so Swing renders it as HTML.
        Inductor inductor = ((InductorDesignDataset)dataset).findInductor(series, x, y);
        return "<html>"+inductor.getToolTipText(panel.outputPower)+"</html>";
    }
}
