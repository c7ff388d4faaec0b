/*
 * Shows a JFreeChart pie chart in a Swing panel. createDataset turns PieSlice objects into a pie
 * dataset, createChart and createPanel build and theme a zoomable ChartPanel, and the constructor
 * places it in a BorderLayout. The chart starts without its legend, which is kept in a field.
 * showLegend and hideLegend add or remove the legend and switch the section labels, so each name
 * appears once, either in the legend or on the slice.
 */
package valmetix.ui;

import java.awt.BorderLayout;
import java.text.NumberFormat;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import org.jfree.chart.labels.StandardPieToolTipGenerator;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.title.LegendTitle;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.PieDataset;

public class PiePanel extends JPanel {
    
    ChartPanel chartPanel;
    JPanel parentPanel;
    /**
     * The legend the chart factory made, kept so showLegend can put it back after the constructor
     * removes it.
     */
    LegendTitle legend;
    
    public PiePanel(JPanel parentPanel, String title, PieDataset ds){
        super(new BorderLayout());
        
        this.parentPanel = parentPanel;

        chartPanel = (ChartPanel) createPanel(title, ds);
        
        // Must be read before removeLegend below, or the legend object would be lost.
        legend = chartPanel.getChart().getLegend();

        chartPanel.getChart().removeLegend();
        
        chartPanel.setMaximumDrawHeight(Integer.MAX_VALUE);
        chartPanel.setMaximumDrawWidth(Integer.MAX_VALUE);
        
        add(chartPanel, BorderLayout.CENTER);

        parentPanel.repaint();
        
    }
    
    public static PieDataset createDataset(List slices) {
        
        DefaultPieDataset result = new DefaultPieDataset();
        
        Iterator iter = slices.iterator();
        
        while(iter.hasNext()){
            
            PieSlice slice = (PieSlice) iter.next();
            
            // A repeated slice name replaces the earlier value instead of adding a second section.
            result.setValue(slice.sliceName,slice.sliceValue);
            
        }
        
        return result;
        
        
    }
    
    private static JFreeChart createChart(String title, PieDataset dataset) {
        
        // create a chart...
        JFreeChart chart = ChartFactory.createPieChart(
            title,
            dataset,
            true,
            true,
            false
        );

        // The factory flags above turn legend and tooltips on and URLs off; setCircular keeps the
        // pie round whatever the panel's aspect ratio.
        PiePlot plot = (PiePlot) chart.getPlot();
        plot.setSectionOutlinesVisible(true);
        plot.setNoDataMessage("No data available");
        plot.setCircular(true);
        plot.setLabelGap(0.02);
        
        NumberFormat digitFormat = new DigitLimitedFormat(3);
        NumberFormat percentFormat = NumberFormat.getPercentInstance();
        // At most three fraction digits in the percentage, so a share of 0.123456 shows as
        // 12.346%.
        percentFormat.setMaximumFractionDigits(3);
        
        // {0} is the section key, {1} its value and {2} its percentage; the newline puts the
        // numbers under the name.
        plot.setLabelGenerator(
            new StandardPieSectionLabelGenerator(
                "{0}:\n({1}, {2})", digitFormat, percentFormat
            )
        );
        
        plot.setToolTipGenerator(
            new StandardPieToolTipGenerator(
                "{0}: ({1}, {2})", digitFormat, percentFormat
            )
        );
        
        // The no-argument generator labels each legend entry with the section key only.
        plot.setLegendLabelGenerator(
            new StandardPieSectionLabelGenerator(
            )
        );
        
        return chart;
        
    }

    private static JPanel createPanel(String title, PieDataset ds) {
        
        JFreeChart chart = createChart(title,ds);
        
        ChartUtilities.applyCurrentTheme(chart);
        
        ChartPanel panel = new ChartPanel(chart);
        panel.setMouseWheelEnabled(true);
        return panel;
    }
    
    /**
     * Reattaches the saved legend and drops the name from the slice labels, since the legend now
     * shows it.
     */
    public void showLegend(){
        
        chartPanel.getChart().addLegend(legend);
        
        PiePlot plot = (PiePlot) chartPanel.getChart().getPlot();
        
        NumberFormat digitFormat = new DigitLimitedFormat(3);
        NumberFormat percentFormat = NumberFormat.getPercentInstance();
        percentFormat.setMaximumFractionDigits(3);
        
        plot.setLabelGenerator(
            new StandardPieSectionLabelGenerator(
                "({1}, {2})", digitFormat, percentFormat
            )
        );
        
        plot.setToolTipGenerator(
            new StandardPieToolTipGenerator(
                "{0}: ({1}, {2})", digitFormat, percentFormat
            )
        );
        
        plot.setLegendLabelGenerator(
            new StandardPieSectionLabelGenerator(
            )
        );
        
    }
    
    /**
     * Removes the legend and restores the name-and-value slice labels that createChart sets.
     */
    public void hideLegend(){

        chartPanel.getChart().removeLegend();
        
        PiePlot plot = (PiePlot) chartPanel.getChart().getPlot();
        
        NumberFormat digitFormat = new DigitLimitedFormat(3);
        NumberFormat percentFormat = NumberFormat.getPercentInstance();
        percentFormat.setMaximumFractionDigits(3);
        
        plot.setLabelGenerator(
            new StandardPieSectionLabelGenerator(
                "{0}:\n({1}, {2})", digitFormat, percentFormat
            )
        );
        
        plot.setToolTipGenerator(
            new StandardPieToolTipGenerator(
                "{0}: ({1}, {2})", digitFormat, percentFormat
            )
        );
        
        plot.setLegendLabelGenerator(
            new StandardPieSectionLabelGenerator(
            )
        );
        
        
    }
    
}
