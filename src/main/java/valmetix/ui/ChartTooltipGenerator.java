/*
 * Builds chart tooltips by reading the hovered point's x and y, finding the FilterDesign drawn at
 * that point, and returning that design's report wrapped as HTML.
 */
package valmetix.ui;

import org.jfree.chart.labels.XYToolTipGenerator;
import org.jfree.data.xy.XYDataset;

import valmetix.FilterDesign;

class ChartTooltipGenerator implements XYToolTipGenerator {
    final ParetoPlotPanel owner;

    ChartTooltipGenerator(ParetoPlotPanel owner) {
        this.owner = owner;
    }

    @Override
    public String generateToolTip(XYDataset dataset, int seriesIndex, int itemIndex) {
        // The casts expect the chart's dataset to be a ParetoDataset; any other XYDataset makes
        // them throw a ClassCastException.
        double x = ((ParetoDataset) dataset).getXValue(seriesIndex, itemIndex);
        double y = ((ParetoDataset) dataset).getYValue(seriesIndex, itemIndex);
        FilterDesign design = ((ParetoDataset) dataset).findDesign(seriesIndex, x, y);
        // Wrapping in html tags lets Swing render markup from formatReport() in the tooltip.
        return "<html>" + design.formatReport() + "</html>";
    }
}
