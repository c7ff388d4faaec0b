package valmetix.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.LayoutStyle;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.entity.XYItemEntity;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;

import valmetix.FilterDesign;

/**
 * The Pareto plot of an optimization run: the best design and the non-dominated designs of every
 * stage count, either as losses vs. volume or as efficiency vs. power density. The tooltip of a
 * point summarizes its design, and a double click shows that design in the main window.
 */
public class ParetoPlotPanel extends JPanel {

    /** The main window, which shows the design of a double-clicked point. */
    final MainFrame owner;
    /** The chart of losses vs. volume. */
    private final ParetoChartPanel lossChart;
    /** The chart of efficiency vs. power density. */
    private final ParetoChartPanel efficiencyChart;

    /**
     * Creates the plot of the designs found.
     *
     * @param owner the main window
     * @param best the best design of each stage count that has one (not empty)
     * @param pareto the non-dominated designs of the same stage counts, in the same order
     */
    public ParetoPlotPanel(MainFrame owner, List<FilterDesign> best, List<List<FilterDesign>> pareto) {
        initComponents();
        this.owner = owner;
        // Selecting one view deselects the other.
        ButtonGroup group = new ButtonGroup();
        group.add(lossButton);
        group.add(efficiencyButton);

        lossChart = createChart("Losses vs. Volume", "Losses [W]", "Volume [dm³]",
                new ParetoDataset(best, pareto, true));
        efficiencyChart = createChart("η vs. ρ", "Efficiency η", "Power Density ρ [kW/dm³]",
                new ParetoDataset(best, pareto, false));

        // setSelected fires no action event, so the view is put in place directly.
        lossButton.setSelected(true);
        selectLossView(null);
    }

    /**
     * Builds one chart of the designs, with the design summary as the tooltip of a point and a
     * double click showing the design.
     */
    private ParetoChartPanel createChart(String title, String xLabel, String yLabel, ParetoDataset dataset) {
        ParetoChartPanel chart = new ParetoChartPanel(this, title, xLabel, yLabel, dataset);
        XYPlot plot = (XYPlot) chart.chartPanel.getChart().getPlot();
        XYLineAndShapeRenderer renderer = (XYLineAndShapeRenderer) plot.getRenderer();
        renderer.setBaseToolTipGenerator(new ChartTooltipGenerator(this));
        chart.chartPanel.addMouseListener(new ParetoPlotClickListener(this));
        return chart;
    }

    /**
     * Shows the chart of the selected view: losses vs. volume or efficiency vs. power density.
     */
    final void selectLossView(ActionEvent evt) {
        chartContainer.removeAll();
        chartContainer.add(lossButton.isSelected() ? lossChart : efficiencyChart, BorderLayout.CENTER);
        chartContainer.revalidate();
        chartContainer.repaint();
    }

    /**
     * On a double click on a point, shows the design of that point in the main window.
     */
    void openDesign(MouseEvent evt) {
        if (evt.getClickCount() != 2) {
            return;
        }
        ChartEntity entity = ((ChartPanel) evt.getSource()).getEntityForPoint(evt.getX(), evt.getY());
        if (entity instanceof XYItemEntity) {
            XYItemEntity item = (XYItemEntity) entity;
            ParetoDataset dataset = (ParetoDataset) item.getDataset();
            int series = item.getSeriesIndex();
            FilterDesign design = dataset.findDesign(series, dataset.getXValue(series, item.getItem()),
                    dataset.getYValue(series, item.getItem()));
            if (design != null) {
                owner.showDesign(design);
            }
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        showLabel = new JLabel();
        lossButton = new JRadioButton();
        efficiencyButton = new JRadioButton();
        chartContainer = new JPanel();
        hintLabel = new JLabel();

        showLabel.setFont(new Font("Dialog", 0, 12)); // NOI18N
        showLabel.setText("Show:");

        lossButton.setFont(new Font("Dialog", 0, 12)); // NOI18N
        lossButton.setText("Losses vs. Volume");
        lossButton.addActionListener(new ChartActionRelay(this));

        efficiencyButton.setFont(new Font("Dialog", 0, 12)); // NOI18N
        efficiencyButton.setText("Efficiency vs. Power Density");
        efficiencyButton.addActionListener(new ChartActionRelay(this));

        chartContainer.setBackground(new Color(255, 255, 255));
        chartContainer.setLayout(new BorderLayout());

        hintLabel.setFont(new Font("Dialog", 0, 10)); // NOI18N
        hintLabel.setText("Hint: Double-click a point to see its design");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(chartContainer, GroupLayout.DEFAULT_SIZE, 480, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(showLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(lossButton)
                        .addGap(18, 18, 18)
                        .addComponent(efficiencyButton))
                    .addComponent(hintLabel))
                .addContainerGap())
        );
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(showLabel)
                    .addComponent(lossButton)
                    .addComponent(efficiencyButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(chartContainer, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(hintLabel)
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    /** Holds the chart of the selected view. */
    private JPanel chartContainer;
    /** Selects efficiency vs. power density. */
    private JRadioButton efficiencyButton;
    /** Says how to open a design. */
    private JLabel hintLabel;
    /** Selects losses vs. volume. */
    private JRadioButton lossButton;
    /** Heads the view choice. */
    private JLabel showLabel;
    // End of variables declaration//GEN-END:variables
}
