/*
 * Wraps a JFreeChart scatter plot of any XYDataset in a Swing panel. createChart configures the
 * plot and axes, createPanel applies the current theme and puts the chart in a ChartPanel that
 * zooms with the mouse wheel, and the constructor places that ChartPanel in the centre of a
 * BorderLayout.
 */
package valmetix.ui;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.DefaultXYItemRenderer;
import org.jfree.data.xy.XYDataset;

public class ParetoChartPanel extends JPanel {
    
    ChartPanel chartPanel;
    JPanel parentPanel;
    
    public ParetoChartPanel(JPanel parentPanel, String title, String domainTitle, String rangeTitle, XYDataset ds){
        super(new BorderLayout());
        
        this.parentPanel = parentPanel;

        // The cast holds because createPanel always returns a ChartPanel.
        chartPanel = (ChartPanel) createPanel(title,domainTitle,rangeTitle,ds);
        
        // An unbounded maximum draw size makes large panels redraw the chart at full size instead
        // of stretching a smaller image.
        chartPanel.setMaximumDrawHeight(Integer.MAX_VALUE);
        chartPanel.setMaximumDrawWidth(Integer.MAX_VALUE);
        
        add(chartPanel, BorderLayout.CENTER);

        parentPanel.repaint();
        
    }
    
    private static JFreeChart createChart(String title, String domainTitle, String rangeTitle, XYDataset dataset)  {
        // Factory flags: legend and tooltips on, URLs off.
        JFreeChart chart = ChartFactory.createScatterPlot(
            title, 
            domainTitle, 
            rangeTitle,
            dataset,
            PlotOrientation.VERTICAL,
            true,
            true,
            false
        );

        final XYPlot plot = chart.getXYPlot();
        plot.setDomainCrosshairVisible(true);
        // Locked crosshairs snap to the nearest data item, so they show exact plotted coordinates.
        plot.setDomainCrosshairLockedOnData(true);
        plot.setRangeCrosshairVisible(true);
        plot.setRangeCrosshairLockedOnData(true);
        plot.setDomainZeroBaselineVisible(false);
        plot.setRangeZeroBaselineVisible(false);
        plot.setDomainPannable(true);
        plot.setRangePannable(true);
        plot.setNoDataMessage("No data available");
        // DefaultXYItemRenderer draws lines as well as shapes, so the points of each series are
        // joined in array order.
        plot.setRenderer(new DefaultXYItemRenderer());

        NumberAxis domainAxis = (NumberAxis) plot.getDomainAxis();
        NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
        
        // Only the x axis drops the forced zero; the y axis keeps its default auto-range.
        domainAxis.setAutoRangeIncludesZero(false);

        DigitLimitedFormat formatter =
            new DigitLimitedFormat(3)
        ;
        
        // One formatter instance serves both axes.
        domainAxis.setNumberFormatOverride(formatter);
        rangeAxis.setNumberFormatOverride(formatter);
        
        return chart;
    }
    
    public static JPanel createPanel(String title, String domainTitle, String rangeTitle, XYDataset dataset) {
        
        JFreeChart chart = createChart(title,domainTitle,rangeTitle,dataset);
        
        ChartUtilities.applyCurrentTheme(chart);
        
        ChartPanel panel = new ChartPanel(chart);
        panel.setMouseWheelEnabled(true);
        return panel;
    }
    
}
