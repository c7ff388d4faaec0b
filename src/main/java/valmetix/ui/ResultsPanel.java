package valmetix.ui;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.StandardChartTheme;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.renderer.category.StackedBarRenderer;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.general.PieDataset;

import valmetix.FilterDesign;

/**
 * Shows a stacked bar chart of losses and a pie chart of volumes per filter stage for one design.
 */
public class ResultsPanel extends JPanel {

    public static final Color colorGray = Color.GRAY;
    public static final Color colorDarkGray = Color.DARK_GRAY;
    public static final Color colorYellow = Color.YELLOW;
    public static final Color colorOrange = Color.ORANGE;

    private CategoryDataset lossDataset;
    private StackedBarPanel lossChart;

    private FilterDesign filterDesign;

    private PiePanel volumeChart;
    private PieDataset volumeDataset;

    // True until the charts have been resized to fill their panels, which
    // happens the first time the mouse enters this panel.
    private boolean expandPending = true;


    // <editor-fold defaultstate="collapsed" desc="GUI variables">
    private JButton detailsButton;
    private JPanel lossPanel;
    private JPanel volumePanel;
    // </editor-fold>


    /**
     * Create a results panel.
     */
    public ResultsPanel() {
        initComponents();
        // Runs before the charts are built, so charts made through ChartFactory pick up this
        // theme.
        initTheme();

        // Add losses chart.
        lossDataset = null;
        lossChart = new StackedBarPanel(this, "Losses by Filter Stage", "Filter Stage", "[W]", lossDataset);
        // Paints are bound to series indices 0 to 3; keep them in step with the four segments per
        // stage added in buildLossDataset.
        StackedBarRenderer renderer = (StackedBarRenderer) getLossPlot().getRenderer();
        renderer.setSeriesPaint(0, ResultsPanel.colorGray);
        renderer.setSeriesPaint(1, ResultsPanel.colorDarkGray);
        renderer.setSeriesPaint(2, ResultsPanel.colorYellow);
        renderer.setSeriesPaint(3, ResultsPanel.colorOrange);
        // The panel has not been laid out yet, so its size may still be zero; expandCharts resizes
        // again once the real size is known.
        lossChart.setSize(lossPanel.getSize());
        lossChart.chartPanel.setSize(lossPanel.getSize());

        // Add losses chart to GUI.
        lossPanel.removeAll();
        lossPanel.add(lossChart);
        lossPanel.revalidate();
        lossPanel.validate();
        lossPanel.paintImmediately(lossPanel.getBounds());
        lossChart.paintImmediately(lossChart.getBounds());
        lossChart.chartPanel.paintImmediately(lossChart.chartPanel.getBounds());
        lossPanel.paintImmediately(lossPanel.getBounds());

        // Add volume chart.
        volumeDataset = null;
        volumeChart = new PiePanel(this, "Volumes", volumeDataset);
        volumeChart.hideLegend();
        volumeChart.setSize(volumePanel.getSize());
        volumeChart.chartPanel.setSize(volumePanel.getSize());

        // Add volume chart to GUI.
        volumePanel.removeAll();
        volumePanel.add(volumeChart);
        volumePanel.revalidate();
        volumePanel.validate();
        volumePanel.paintImmediately(volumePanel.getBounds());
        volumeChart.paintImmediately(volumeChart.getBounds());
        volumeChart.chartPanel.paintImmediately(volumeChart.chartPanel.getBounds());
        volumePanel.paintImmediately(volumePanel.getBounds());

        // Repaint just in case.
        paintImmediately(getBounds());
        repaint();
    }


    // <editor-fold defaultstate="collapsed" desc="METHOD TO ADJUST THE FONT AND BACKGROUND COLOR OF CHARTS">
    /**
     * Adjusts the font and background color of charts to match that of GUI
     * elements.
     */
    private void initTheme() {
        UIDefaults defaults = UIManager.getLookAndFeelDefaults();
        Font font = defaults.getFont("Button.font");
        StandardChartTheme theme = new StandardChartTheme("My Theme");
        theme.setPlotBackgroundPaint(Color.white);
        theme.setChartBackgroundPaint(defaults.getColor("Label.background"));
        theme.setExtraLargeFont(font);
        theme.setLargeFont(font);
        theme.setRegularFont(font);
        theme.setSmallFont(font);
        // The theme is global to JFreeChart, so it also applies to charts created elsewhere
        // afterwards.
        ChartFactory.setChartTheme(theme);
    }
    // </editor-fold>


    /**
     * Updates the display of this panel with the provided filter design.
     *
     * @param selectedDesign Filter design to be displayed.
     */
    public void updateDesign(FilterDesign selectedDesign) {
        // Clear existing datasets.
        getLossPlot().setDataset(null);
        getVolumePlot().setDataset(null);

        // Store the selected design to access data.
        this.filterDesign = selectedDesign;

        // Build new datasets.
        buildLossDataset();
        buildVolumeData();
    }


    // <editor-fold defaultstate="collapsed" desc="METHODS TO GET PLOTS FOR STYLE CUSTOMIZATION">
    /**
     * Gets a plot for styling.
     *
     * @return The plot object, used for styling.
     */
    public final CategoryPlot getLossPlot() {
        return (CategoryPlot) lossChart.chartPanel.getChart().getPlot();
    }

    /**
     * Gets the reference to the panel that included the loss chart.
     *
     * @return The reference to the panel that included the loss chart.
     */
    public final StackedBarPanel getLossChart() {
        // Each call resizes the chart to the panel's current size as a side effect.
        lossChart.setSize(lossPanel.getSize());
        lossChart.chartPanel.setSize(lossPanel.getSize());
        return lossChart;
    }


    /**
     * Gets a volume plot for styling.
     *
     * @return The plot object, used for styling.
     */
    public PiePlot getVolumePlot() {
        return (PiePlot) volumeChart.chartPanel.getChart().getPlot();
    }

    /**
     * Gets the reference to the panel that included the volume chart.
     *
     * @return The reference to the panel that included the volume chart.
     */
    public PiePanel getVolumeChart() {
        volumeChart.setSize(volumePanel.getSize());
        volumeChart.chartPanel.setSize(volumePanel.getSize());
        return volumeChart;
    }
    // </editor-fold>


    /**
     * Builds a new dataset of losses for the currently selected filter design.
     */
    public void buildLossDataset() {
        // Add components for each category.
        List<BarCategory> categories = new ArrayList<BarCategory>();
        // Stages are numbered from 1 to getStageCount inclusive; with zero stages the dataset has
        // no categories.
        for (int i = 1; i <= filterDesign.getStageCount(); i++) {
            BarSegment CCM = new BarSegment("CM Capacitors", filterDesign.getCmCapacitorLosses(i));
            BarSegment LCM = new BarSegment("CM Inductors", filterDesign.getCmInductorLosses(i));
            BarSegment CDM = new BarSegment("DM Capacitors", filterDesign.getDmCapacitorLosses(i));
            BarSegment LDM = new BarSegment("DM Inductors", filterDesign.getDmInductorLosses(i));
            List<BarSegment> segments = new ArrayList<BarSegment>();
            segments.add(CCM);
            segments.add(LCM);
            segments.add(CDM);
            segments.add(LDM);
            categories.add(new BarCategory(Integer.toString(i), segments));
        }

        lossDataset = StackedBarPanel.createDataset(categories);
        getLossPlot().setDataset(lossDataset);
    }


    /**
     * Builds a new dataset of volumes for the currently selected filter
     * design.
     */
    public void buildVolumeData() {
        // Add components for each category.
        List<PieSlice> slices = new ArrayList<PieSlice>();
        int n = filterDesign.getStageCount();

        // Hide legend if 3 or less stages.
        if (n < 4) {
            volumeChart.hideLegend();
        } else {
            volumeChart.showLegend();
        }

        // For each stage, add a series of slices.
        for (int i = 1; i <= n; i++) {
            // Exactly four slices per stage, in this order; the coloring loop below depends on
            // both.
            slices.add(new PieSlice("CCM" + i, filterDesign.getCmCapacitorVolume(i)));
            slices.add(new PieSlice("LCM" + i, filterDesign.getCmInductorVolume(i)));
            slices.add(new PieSlice("CDM" + i, filterDesign.getDmCapacitorVolume(i)));
            slices.add(new PieSlice("LDM" + i, filterDesign.getDmInductorVolume(i)));
        }

        volumeDataset = PiePanel.createDataset(slices);
        PiePlot plot = getVolumePlot();
        plot.setDataset(volumeDataset);

        // Assumes the keys keep insertion order, so stage i owns indices 4i-4 to 4i-1; for
        // example, stage 2 owns indices 4 to 7.
        List keys = volumeDataset.getKeys();
        for (int i = 1; i <= n; i++) {
            Color color;
            if (i == 1) {
                // getHSBColor uses only the fractional hue, so 1.67 acts as 0.67 (blue), 1.0 as 0
                // (red), 1.33 as 0.33 (green), 1.14 as 0.14 (orange); brightness 0.5 keeps them
                // dark.
                color = Color.getHSBColor(1.67f, 1f, 0.5f);
            } else if (i == 2) {
                color = Color.getHSBColor(1.0f, 1f, 0.5f);
            } else if (i == 3) {
                color = Color.getHSBColor(1.33f, 1f, 0.5f);
            } else if (i == 4) {
                color = Color.getHSBColor(1.14f, 1f, 0.5f);
            } else if (i == 5) {
                color = Color.GRAY;
            } else {
                // From stage 6 on, each rebuild picks a new random color, so those colors change
                // between updates.
                color = randomColor();
            }

            // Apply darker or brighter version of color to each section.
            plot.setSectionPaint((Comparable) keys.get((i * 4) - 4), color.darker());
            plot.setSectionPaint((Comparable) keys.get((i * 4) - 3), color);
            plot.setSectionPaint((Comparable) keys.get((i * 4) - 2), color.brighter().brighter());
            plot.setSectionPaint((Comparable) keys.get((i * 4) - 1), color.brighter());
        }
    }


    /**
     * Creates a random color.
     *
     * @return Random color.
     */
    private Color randomColor() {
        // Unseeded, so the sequence differs on every call.
        Random random = new Random();
        float R = random.nextFloat();
        float G = random.nextFloat();
        float B = random.nextFloat();
        Color color = new Color(R, G, B);

        // Only exact RGB matches with these constants are rejected; near shades are accepted.
        while (color.equals(Color.BLUE) || color.equals(Color.RED) || color.equals(Color.GREEN) || color.equals(Color.GREEN) || color.equals(Color.ORANGE) || color.equals(Color.GRAY)) {
            R = random.nextFloat();
            G = random.nextFloat();
            B = random.nextFloat();
            color = new Color(R, G, B);
        }

        return color;
    }


    // <editor-fold defaultstate="collapsed" desc="GUI initialization">
    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        lossPanel = new JPanel();
        volumePanel = new JPanel();
        detailsButton = new JButton();

        // The first mouse entry triggers expandCharts, which sizes the charts once a real layout
        // exists.
        addMouseListener(new ResultsMouseRelay(this));

        lossPanel.setBackground(new Color(255, 255, 255));

        GroupLayout lossPanelLayout = new GroupLayout(lossPanel);
        lossPanel.setLayout(lossPanelLayout);
        lossPanelLayout.setHorizontalGroup(
                lossPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 754, Short.MAX_VALUE)
        );
        lossPanelLayout.setVerticalGroup(
                lossPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 257, Short.MAX_VALUE)
        );

        volumePanel.setBackground(new Color(255, 255, 255));

        GroupLayout volumePanelLayout = new GroupLayout(volumePanel);
        volumePanel.setLayout(volumePanelLayout);
        volumePanelLayout.setHorizontalGroup(
                volumePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 754, Short.MAX_VALUE)
        );
        volumePanelLayout.setVerticalGroup(
                volumePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 293, Short.MAX_VALUE)
        );

        detailsButton.setText("View Details");
        detailsButton.addActionListener(new DetailsButtonRelay(this));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(lossPanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(volumePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addComponent(detailsButton, GroupLayout.PREFERRED_SIZE, 134, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(lossPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(volumePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(detailsButton)
                .addContainerGap())
        );
    }//GEN-END:initComponents
    // </editor-fold>
    // </editor-fold>


    /**
     * Shows a dialog with the details of the currently selected design.
     *
     * @param evt Action event.
     */
    void showDetailsDialog(ActionEvent evt) {
        // Does nothing until updateDesign has supplied a design.
        if (filterDesign != null) {
            DetailsDialog dialog = new DetailsDialog(this.filterDesign);
            dialog.setVisible(true);
        }
    }


    /**
     * Resizes each chart to fill its panel.
     */
    void expandCharts(MouseEvent evt) {
        // Runs only once; later mouse entries leave the chart sizes unchanged.
        if (expandPending) {
            // Broaden size of losses chart.
            lossChart.setSize(lossPanel.getSize());
            lossPanel.removeAll();
            lossPanel.add(lossChart);
            lossPanel.revalidate();
            lossPanel.paintImmediately(lossPanel.getBounds());
            lossPanel.repaint();
            lossPanel.validate();

            // Broaden size of volume chart.
            volumeChart.setSize(volumePanel.getSize());
            volumePanel.removeAll();
            volumePanel.add(volumeChart);
            volumePanel.revalidate();
            volumePanel.paintImmediately(volumePanel.getBounds());
            volumePanel.repaint();
            volumePanel.validate();

            // Cleared so later mouse entries skip the resize and repaint.
            expandPending = false;
        }
    }
}
