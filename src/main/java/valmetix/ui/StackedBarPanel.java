/*
 * Shows a JFreeChart stacked bar chart in a Swing panel. createDataset turns BarCategory objects
 * and their BarSegment lists into a category dataset, and createChart sets up the renderer, labels
 * and axis. createPanel themes the chart inside a zoomable ChartPanel, which the constructor
 * places in the centre of the panel.
 */
package valmetix.ui;

import java.awt.BorderLayout;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.labels.StandardCategoryToolTipGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.Dataset;

public class StackedBarPanel extends JPanel {
    
    ChartPanel chartPanel;
    JPanel parentPanel;
    
    /**
     * ds must be a CategoryDataset, since createChart casts it.
     */
    public StackedBarPanel(
        JPanel parentPanel,
        String title,
        String domainLabel,
        String rangeLabel,
        Dataset ds
    ) {
        
        super(new BorderLayout());
        
        this.parentPanel = parentPanel;

        chartPanel = (ChartPanel) createPanel(
            title, domainLabel, rangeLabel, ds
        );
        
        // An unbounded draw size keeps large panels from stretching a smaller rendered image.
        chartPanel.setMaximumDrawHeight(Integer.MAX_VALUE);
        chartPanel.setMaximumDrawWidth(Integer.MAX_VALUE);
        
        add(chartPanel, BorderLayout.CENTER);

        parentPanel.repaint();
        
    }
    
    public static CategoryDataset createDataset(List categories) {
        
        DefaultCategoryDataset result = new DefaultCategoryDataset();
        
        Iterator iterCats = categories.iterator();
        
        while (iterCats.hasNext()) {
            
            BarCategory category = (BarCategory) iterCats.next();
            
            Iterator iterSegs = category.segments.iterator();
            
            while (iterSegs.hasNext()) {
                
                BarSegment segment = (BarSegment) iterSegs.next();
                
                // The series name is the row key and the category name the column key, so each
                // category becomes one bar and each series a stacked segment; a repeated pair
                // keeps only the last value.
                result.addValue(
                    segment.value,
                    segment.seriesName,
                    category.categoryName
                );
                
            }
            
        }
        
        return result;
        
    }
    
    private static JFreeChart createChart(
        String title,
        String domainLabel,
        String rangeLabel,
        Dataset dataset
    ) {
        
        // Factory flags: legend on, tooltips and URLs off; the renderer below gets its own tooltip
        // generator instead.
        JFreeChart chart = ChartFactory.createStackedBarChart(
            title, 
            domainLabel, 
            rangeLabel, 
            (CategoryDataset) dataset, 
            PlotOrientation.VERTICAL, 
            true, 
            false, 
            false
        );

        CategoryPlot plot = chart.getCategoryPlot();

        // This renderer gets both generators set on it and then replaces the plot's default
        // renderer.
        SignedStackedBarRenderer rend = 
            new SignedStackedBarRenderer()
        ;

        DigitLimitedFormat format =
            new DigitLimitedFormat(3)
        ;
        
        rend.setBaseItemLabelsVisible(true);
        // "{2}" prints only the value on each segment.
        rend.setBaseItemLabelGenerator(
            new StandardCategoryItemLabelGenerator(
                "{2}",
                format
            )
        );
        
        // Tooltips show the series and category keys, followed by the value.
        rend.setBaseToolTipGenerator(
            new StandardCategoryToolTipGenerator(
                "({0}, {1}) = {2}",
                format
            )
        );
        
        plot.setRenderer(rend);
        plot.setNoDataMessage("No data available");

        ValueAxis axis = plot.getRangeAxis();
        // Adds 15% of the axis length as space below and above the stacked data.
        axis.setLowerMargin(0.15);
        axis.setUpperMargin(0.15);

        ((NumberAxis) plot.getRangeAxis()).setNumberFormatOverride(format);
        
        return chart;
        
    }
    
    private static JPanel createPanel(
        String title,
        String domainLabel,
        String rangeLabel,
        Dataset dataset
    ) {
        
        JFreeChart chart = createChart(title,domainLabel, rangeLabel, dataset);
        
        ChartUtilities.applyCurrentTheme(chart);
        
        ChartPanel panel = new ChartPanel(chart);
        // Turns on mouse-wheel zooming.
        panel.setMouseWheelEnabled(true);
        return panel;
        
    }
    
}
