/*
 * Shows the chosen capacitor and inductor design as a monospaced text summary, a stacked bar chart
 * of filter-stage losses, and one of two Pareto line charts picked with radio buttons. It can also
 * export the chart data as CSV. The small listener classes beside it only forward Swing events to
 * its package-private methods, so all switching and saving logic lives here. The constructor
 * builds the components first, because every later step uses them. The plotPending flag lets the
 * first mouse entry into the panel place both charts again once their containers have been laid
 * out.
 */
package valmetix.ui;

import gecko.geckomagnetics.Inductor;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.category.StackedBarRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.category.CategoryDataset;

import valmetix.Capacitor;

public class InductorParetoPanel extends JPanel {

    final private Inductor inductor;
    /**
     * Raw list of candidate designs, handed to both line-chart datasets.
     */
    final private List designs;
    /**
     * Read by the tooltip generator to format each point's text.
     */
    final double outputPower;
    final private Capacitor capacitor;
    final private ParetoChartPanel efficiencyChart;
    final private ParetoChartPanel lossChart;
    final private InductorDesignDataset efficiencyDataset;
    final private InductorDesignDataset lossDataset;
    final private CategoryDataset barDataset;
    final private StackedBarPanel barChart;
    final static private Color orangeSeriesColor = Color.ORANGE;
    final static private Color redSeriesColor = Color.RED;
    final static private Color graySeriesColor = Color.GRAY;
    final static private Color blueSeriesColor = Color.BLUE;
    /**
     * True until the first mouse entry places the charts again; showPlotOnFirstEntry then sets it
     * to false.
     */
    private boolean plotPending = true;

    /**
     * Builds the UI, then the two line-chart datasets and charts, then the loss bar chart, then
     * the text summary. When threePh is set, every bar loss is scaled by three.
     */
    public InductorParetoPanel(Inductor inductor, List designs, Capacitor capacitor,
                               double outputPower, boolean threePh) {
        // Must come first: every component field used below is created there.
        initComponents();
        this.outputPower = outputPower;
        this.designs = designs;
        this.inductor = inductor;
        this.capacitor = capacitor;
        // The group keeps the two radio buttons mutually exclusive, so selecting one clears the
        // other.
        ButtonGroup group = new ButtonGroup();
        group.add(efficiencyButton);
        group.add(lossButton);

        // Both datasets use the same designs; only the efficiency dataset also gets the output
        // power.
        efficiencyDataset = new InductorDesignDataset(this.inductor, this.designs, outputPower);
        lossDataset = new InductorDesignDataset(this.inductor, this.designs);

        efficiencyChart = new ParetoChartPanel(this, "η vs. ρ", "Efficiency η",
                                               " Power Density ρ [kW/dm³]", efficiencyDataset);
        XYPlot plot = (XYPlot) (efficiencyChart.chartPanel.getChart().getPlot());
        // Each chart gets its own click listener holding that chart's plot, so a double click
        // looks up designs in that chart's dataset.
        efficiencyChart.chartPanel.addMouseListener(new EfficiencyPlotClickListener(this, plot));
        XYLineAndShapeRenderer renderer = (XYLineAndShapeRenderer) plot.getRenderer();
        // The cast expects the chart's renderer to be an XYLineAndShapeRenderer; point tooltips
        // and connecting lines are set on it.
        renderer.setBaseToolTipGenerator(new InductorTooltipGenerator(this));
        renderer.setBaseLinesVisible(true);

        lossChart = new ParetoChartPanel(this, "Losses vs. Volume", "Losses [W]",
                                           "Volume [dm³]", lossDataset);
        plot = (XYPlot) lossChart.chartPanel.getChart().getPlot();
        lossChart.chartPanel.addMouseListener(new LossPlotClickListener(this, plot));
        renderer = (XYLineAndShapeRenderer) plot.getRenderer();
        renderer.setBaseToolTipGenerator(new InductorTooltipGenerator(this));
        renderer.setBaseLinesVisible(true);

        // Start in efficiency view; updatePlotView then puts the efficiency chart into its
        // container.
        lossButton.setSelected(false);
        efficiencyButton.setSelected(true);
        updatePlotView();

        // Winding losses come as an array read at index 0 for DC, 1 for AC and 2 for proximity,
        // matching how the segments below combine them.
        double core = this.inductor.getCoreLosses();
        double wDc = this.inductor.getWindingLosses()[0];
        double wAc = this.inductor.getWindingLosses()[1];
        double wProx = this.inductor.getWindingLosses()[2];
        double capLosses = capacitor.getLosses();
        // Three-phase totals are three times the per-phase values, so 2.0 W of core loss is shown
        // as 6.0 W.
        if (threePh) {
            core *= 3;
            wDc *= 3;
            wAc *= 3;
            wProx *= 3;
            capLosses *= 3;
        }
        BarSegment prox = new BarSegment("Proximity",wProx);
        // DC and AC conduction share one segment, so 1.5 W DC plus 0.5 W AC gives a 2.0 W segment.
        BarSegment ac = new BarSegment("DC+AC Conduction (Skin Effect)",wAc+wDc);
        BarSegment core1 = new BarSegment("Core",core);
        BarSegment caps = new BarSegment("Capacitors",capLosses);
        List winding = new ArrayList();
        winding.add(ac);
        winding.add(prox);
        // Winding losses form one bar with two stacked segments, while core and capacitor losses
        // each form a single-segment bar.
        BarCategory w = new BarCategory("Winding Losses",winding);
        List coreCategory = new ArrayList();
        coreCategory.add(core1);
        List capCategory = new ArrayList();
        capCategory.add(caps);
        BarCategory c = new BarCategory("Core Losses",coreCategory);
        BarCategory capLossEntry = new BarCategory("Capacitor Losses",capCategory);
        List categoryLosses = new ArrayList();
        categoryLosses.add(w);
        categoryLosses.add(c);
        categoryLosses.add(capLossEntry);
        barDataset = StackedBarPanel.createDataset(categoryLosses);
        barChart = new StackedBarPanel(this, "Losses of Filter Stage",
                               "Component","[W]", barDataset);
        CategoryPlot plot1 = this.getBarPlot();
        StackedBarRenderer renderer1 = (StackedBarRenderer) plot1.getRenderer();
        // Colours follow the bar dataset's series indices 0 to 3, not the segment names.
        renderer1.setSeriesPaint(0, redSeriesColor);
        renderer1.setSeriesPaint(1, orangeSeriesColor);
        renderer1.setSeriesPaint(2, graySeriesColor);
        renderer1.setSeriesPaint(3, blueSeriesColor);
        // The chart is sized to the container and put in place now, but the container may not have
        // its displayed size yet; showPlotOnFirstEntry redoes this later.
        barChart.setSize(barChartContainer.getSize());
        barChart.chartPanel.setSize(barChartContainer.getSize());
        barChartContainer.removeAll();
        barChartContainer.add(barChart);
        barChartContainer.revalidate();
        barChartContainer.paintImmediately(barChartContainer.getBounds());
        barChartContainer.repaint();
        barChartContainer.validate();
        barChart.repaint();
        barChart.chartPanel.repaint();
        this.repaint();

        final String separatorLine = "**********************************************************\n";
        final String nextLine = "\n";
        // Summary order is capacitor, inductance, core, winding with turn count, then losses and
        // volume. Separator lines follow the capacitor block (twice), the core, the winding, and
        // the losses block.
        String text = capacitor.formatSummary() + nextLine +
                                separatorLine +
                                separatorLine + nextLine +
                                this.inductor.getInductanceInfo()+nextLine+nextLine +
                                this.inductor.getCore().getInformation() + nextLine +
                                separatorLine +
                                this.inductor.getWinding().getInformationWithNumberOfTurns(
                                this.inductor.getNumberOfTurnsInfo()) + nextLine +
                                separatorLine +
                                this.inductor.getLossesAndVolumeInfo() + nextLine +
                                separatorLine ;
        detailsArea.setText(text);
        // Moves the caret to the start so the text area shows the top of the summary rather than
        // its end.
        detailsArea.setCaretPosition(0);
    }


    public final CategoryPlot getBarPlot() {
        return (CategoryPlot) barChart.chartPanel.getChart().getPlot();
    }

    /**
     * Resizes the bar chart and its chart panel to the container's current size and validates it
     * before returning it.
     */
    public final StackedBarPanel getBarChart() {
        barChart.setSize(barChartContainer.getSize());
        barChart.chartPanel.setSize(barChartContainer.getSize());
        barChart.validate();
        return barChart;
    }

    /**
     * Like getBarChart, but sized to the line-chart container and without validation.
     */
    public final ParetoChartPanel getLossChart() {
        lossChart.setSize(lineChartContainer.getSize());
        lossChart.chartPanel.setSize(lineChartContainer.getSize());
        return lossChart;
    }

    public final String getDetailsText() {
        return detailsArea.getText();
    }

    /**
     * Swaps the selected line chart into the shared container. If neither radio button is
     * selected, the container keeps its current content and is only repainted.
     */
    void updatePlotView() {
        if (efficiencyButton.isSelected()) {
            efficiencyChart.setSize(lineChartContainer.getSize());
            lineChartContainer.removeAll();
            lineChartContainer.add(efficiencyChart);
            lineChartContainer.revalidate();
            // paintImmediately draws at once, while repaint and validate queue further updates.
            lineChartContainer.paintImmediately(lineChartContainer.getBounds());
            lineChartContainer.repaint();
            lineChartContainer.validate();
        } else if (lossButton.isSelected()) {
            lossChart.setSize(lineChartContainer.getSize());
            lineChartContainer.removeAll();
            lineChartContainer.add(lossChart);
            lineChartContainer.revalidate();
            lineChartContainer.paintImmediately(lineChartContainer.getBounds());
            lineChartContainer.repaint();
            lineChartContainer.validate();
        }
        lineChartContainer.repaint();
        this.paintImmediately(this.getBounds());
        this.repaint();
    }

    public XYPlot getEfficiencyPlot() {
        return (XYPlot) efficiencyChart.chartPanel.getChart().getPlot();
    }

    public XYPlot getLossPlot() {
        return (XYPlot) lossChart.chartPanel.getChart().getPlot();
    }

    /**
     * setSelected fires no action event, so the view is refreshed here directly; the button group
     * clears the efficiency button.
     */
    public void showLossView() {
        lossButton.setSelected(true);
        updatePlotView();
    }

    /**
     * Creates every component and lays them out with GroupLayout; the radio buttons and save
     * button get forwarding listeners that call back into this panel.
     */
    private void initComponents() {

        scrollPane = new JScrollPane();
        detailsArea = new JTextArea();
        titleLabel = new JLabel();
        barChartContainer = new JPanel();
        showLabel = new JLabel();
        efficiencyButton = new JRadioButton();
        lossButton = new JRadioButton();
        lineChartContainer = new JPanel();
        saveButton = new JButton();
        hintLabel = new JLabel();

        // A mouse entry anywhere on the panel triggers the one-time chart placement.
        addMouseListener(new PlotEnterListener(this));

        detailsArea.setColumns(20);
        detailsArea.setFont(new Font("Monospaced", 0, 12)); // NOI18N
        detailsArea.setRows(5);
        scrollPane.setViewportView(detailsArea);

        titleLabel.setText("Best Capacitor and Inductor Design:");

        barChartContainer.setBackground(new Color(255, 255, 255));

        GroupLayout barLayout = new GroupLayout(barChartContainer);
        barChartContainer.setLayout(barLayout);
        // The container's width is 0 at minimum, 585 preferred, with no upper bound, so it
        // stretches with the panel.
        barLayout.setHorizontalGroup(
            barLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 585, Short.MAX_VALUE)
        );
        // The preferred height for the bar area is 216; the line area uses 203.
        barLayout.setVerticalGroup(
            barLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 216, Short.MAX_VALUE)
        );

        showLabel.setFont(new Font("Dialog", 0, 12)); // NOI18N
        showLabel.setText("Show:");

        efficiencyButton.setFont(new Font("Dialog", 0, 12)); // NOI18N
        efficiencyButton.setText("Efficiency vs. Power Density");
        efficiencyButton.addActionListener(new EfficiencyViewListener(this));

        lossButton.setFont(new Font("Dialog", 0, 12)); // NOI18N
        lossButton.setText("Losses vs. Volume");
        lossButton.addActionListener(new LossViewListener(this));

        lineChartContainer.setBackground(new Color(255, 255, 255));

        GroupLayout lineLayout = new GroupLayout(lineChartContainer);
        lineChartContainer.setLayout(lineLayout);
        lineLayout.setHorizontalGroup(
            lineLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 585, Short.MAX_VALUE)
        );
        lineLayout.setVerticalGroup(
            lineLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 203, Short.MAX_VALUE)
        );

        saveButton.setFont(new Font("Dialog", 0, 12)); // NOI18N
        saveButton.setText("Save inductor pareto-set data to file...");
        saveButton.addActionListener(new SaveParetoListener(this));

        hintLabel.setFont(new Font("Dialog", 0, 10)); // NOI18N
        hintLabel.setText("Hint: Double-click to see the details of a design");

        GroupLayout panelLayout = new GroupLayout(this);
        this.setLayout(panelLayout);
        // Horizontally, the text area and both chart containers span the full width, and a
        // stretchable gap pushes the save button to the right of the 233-pixel hint label.
        panelLayout.setHorizontalGroup(
            panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(panelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(scrollPane)
                    .addComponent(barChartContainer, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(lineChartContainer, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(panelLayout.createSequentialGroup()
                        .addGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(titleLabel)
                            .addGroup(panelLayout.createSequentialGroup()
                                .addComponent(showLabel)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(efficiencyButton)
                                .addGap(18, 18, 18)
                                .addComponent(lossButton)))
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(panelLayout.createSequentialGroup()
                        .addComponent(hintLabel, GroupLayout.PREFERRED_SIZE, 233, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(saveButton)))
                .addContainerGap())
        );
        // Vertically, the summary box stays at 110 pixels and the bar container at its preferred
        // height; only the line-chart container takes extra height.
        panelLayout.setVerticalGroup(
            panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(panelLayout.createSequentialGroup()
                .addComponent(titleLabel)
                .addGap(8, 8, 8)
                .addComponent(scrollPane, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(barChartContainer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(showLabel)
                    .addComponent(efficiencyButton)
                    .addComponent(lossButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lineChartContainer, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(saveButton)
                    .addComponent(hintLabel)))
        );
    }

    /**
     * Both radio buttons end in the same refresh, which reads the selection state and ignores the
     * event.
     */
    void onEfficiencyViewSelected(ActionEvent evt) {
        updatePlotView();
    }

    final void onLossViewSelected(ActionEvent evt) {
        updatePlotView();
    }

    /**
     * Asks for a target file, adds a .csv extension when it is missing, and confirms before
     * overwriting. It then writes two CSV blocks, one per series, pairing efficiency-chart and
     * loss-chart values by index.
     */
    final void saveParetoFront(ActionEvent evt) {
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setMultiSelectionEnabled(false);
        fileChooser.setFileFilter(new FileNameExtensionFilter("Comma-separated value files (*.csv) ", "csv"));
        fileChooser.setDialogTitle("Save inductor pareto-front to file");
        int action = fileChooser.showSaveDialog(null);
        if (action == JFileChooser.APPROVE_OPTION) {
            File txtFile = fileChooser.getSelectedFile();
            // The check ignores case: Front.CSV is kept, while front becomes front.csv. The
            // existence check below uses the final name.
            if (!txtFile.getName().toLowerCase().endsWith(".csv")) {
                final String path = txtFile.getAbsolutePath()+".csv";
                txtFile = new File(path);
            }
            boolean saveFile = true;
            if (txtFile.exists()) {
                int result = JOptionPane.showConfirmDialog(null, "The file exists, overwrite?", "Existing file",
                        JOptionPane.YES_NO_OPTION);
                // Any answer other than Yes, including closing the dialog, skips writing.
                saveFile = (result == JOptionPane.YES_OPTION);
            }
            if (saveFile)
            {
                // The file is closed however the writing ends.
                try (BufferedWriter output = new BufferedWriter(new FileWriter(txtFile))) {
                   final String newLine = "\n";
                   final String commaSeparator = ",";
                   // Each block starts with the series key in quotes, then a quoted header row.
                   output.write("\""+efficiencyDataset.getSeriesKey(0)+"\"");
                   output.write(newLine+"\"Losses (W)\""+commaSeparator+
                                "\"Boxed Volume (dm^3)\""+commaSeparator+
                                "\"Efficiency\""+commaSeparator+
                                "\"Power Density (kW/L)\"");
                   // The loss arrays are read with the same index as eff1, so they must be at least
                   // as long as eff1.
                   double eff1[] = ((double[])efficiencyDataset.xValueArrays.get(0));
                   double p1[] = ((double[])efficiencyDataset.yValueArrays.get(0));
                   double losses[] = ((double[])lossDataset.xValueArrays.get(0));
                   double volumes[] = ((double[])lossDataset.yValueArrays.get(0));
                   for (int i = 0; i < eff1.length; i++) {
                      // Each row holds losses, volume, efficiency and power density at the same
                      // index, for example 12.5,0.8,0.985,3.2, with numbers in Java's default
                      // double text.
                      output.write(newLine+losses[i]+commaSeparator+volumes[i]+commaSeparator+
                                    eff1[i]+commaSeparator+p1[i]);
                   }
                   // Two empty lines separate the last row of the first block from the second key
                   // line.
                   output.write(newLine+newLine);
                   output.write(newLine+"\""+efficiencyDataset.getSeriesKey(1)+"\"");
                   output.write(newLine+"\"Losses (W)\""+commaSeparator+
                                "\"Boxed Volume (dm^3)\""+commaSeparator+
                                "\"Efficiency\""+commaSeparator+
                                "\"Power Density (kW/L)\"");
                   // The second block repeats the same layout for series index 1, so both datasets
                   // need at least two series.
                   double eff2[] = ((double[])efficiencyDataset.xValueArrays.get(1));
                   double p2[] = ((double[])efficiencyDataset.yValueArrays.get(1));
                   losses = ((double[])lossDataset.xValueArrays.get(1));
                   volumes = ((double[])lossDataset.yValueArrays.get(1));
                   for (int i = 0; i < eff2.length; i++) {
                      output.write(newLine+losses[i]+commaSeparator+volumes[i]+commaSeparator+
                                    eff2[i]+commaSeparator+p2[i]);
                   }
                } catch(IOException rtException) {
                   // A failed open or write is reported in a dialog showing the exception message.
                   JOptionPane.showMessageDialog(this,
                                            "Error saving inductor pareto-front to file:\n"+rtException.getMessage(),
                                            "I/O Error!",
                                            JOptionPane.ERROR_MESSAGE );
                }
            }
        }
    }

    /**
     * Acts once, on the first mouse entry, when the containers have been laid out: it places the
     * selected line chart and the bar chart again at the current container sizes, then clears
     * plotPending so later entries do nothing.
     */
    void showPlotOnFirstEntry(MouseEvent evt) {
       if (plotPending)
       {
           updatePlotView();
           barChart.setSize(barChartContainer.getSize());
           barChartContainer.removeAll();
           barChartContainer.add(barChart);
           barChartContainer.revalidate();
           barChartContainer.paintImmediately(barChartContainer.getBounds());
           barChartContainer.repaint();
           barChartContainer.validate();
           barChart.repaint();
           plotPending = false;
       }
    }

    private JButton saveButton;
    private JLabel titleLabel;
    private JLabel hintLabel;
    private JLabel showLabel;
    private JPanel barChartContainer;
    private JPanel lineChartContainer;
    private JRadioButton efficiencyButton;
    private JRadioButton lossButton;
    private JScrollPane scrollPane;
    private JTextArea detailsArea;
}
