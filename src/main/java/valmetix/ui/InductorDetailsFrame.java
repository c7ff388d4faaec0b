/*
 * Builds a window that shows one inductor four ways: a text summary of its design, a stacked bar
 * chart of its losses, its inductance-versus-current curve, and its flux density, voltage and
 * current waveforms. The constructor does all the work once. initComponents creates and packs the
 * widgets, then each tab's host panel is emptied and refilled with a JFreeChart panel sized to it,
 * and plotWaveform fills the three waveform panels. A ToroidInductor3phCM gets different waveforms
 * and labels, chosen by whether its leakage is ignored. Three buttons route through small listener
 * classes to closeWindow, saveDesign and saveWaveforms, which read the inductor held in the final
 * field.
 */
package valmetix.ui;

import gecko.geckomagnetics.Inductor;
import gecko.geckomagnetics.ToroidInductor3phCM;
import gecko.geckomagnetics.Waveform;

import java.awt.Color;
import java.awt.Font;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.xml.parsers.ParserConfigurationException;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.category.StackedBarRenderer;
import org.jfree.chart.renderer.xy.StandardXYItemRenderer;
import org.jfree.data.Range;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * InductorDetailsFrame - This class is responsible for displaying details
 * about an inductor given as input to its constructor.
 */
public class InductorDetailsFrame extends javax.swing.JFrame {

   /**
    * The inductor shown. It is set once in the constructor after initComponents, and the save
    * handlers read it later when the user presses a button.
    */
   private final Inductor inductor;

   /**
    * Loss-bar colors. The constructor binds them by index to series 0, 1 and 2 of the stacked bar
    * renderer.
    */
   private final static Color colorOrange = Color.ORANGE;
   private final static Color colorRed = Color.RED;
   private final static Color colorGray = Color.GRAY;
   /**
    * Dataset built once from the winding and core bars and handed to lossChart.
    */
   private final CategoryDataset lossDataset;
   /**
    * Chart wrapper whose chartPanel field getLossPlot reads, so it must be assigned before
    * getLossPlot is called.
    */
   private final StackedBarPanel lossChart;

   /**
    * Creates new form InductorDetailsFrame
    */
   public InductorDetailsFrame(Inductor theInductor) {
      // Must run first. It creates every widget the constructor fills below, and its closing
      // pack() gives the host panels the sizes that the chart panels later copy.
      initComponents();
      // The leading slash makes the icon name absolute, so it is looked up from the classpath root
      // rather than from this class's package.
      setIconImage(new ImageIcon(getClass().getResource("/valmetix/gui/3phCMchokeIcon.png")).getImage());
      inductor = theInductor;
      // The inductor information
      String hBarLong = "**********************************************************\n";
      String hBarShort = "**********************************************************\n";
      String newLine = "\n";
      // Each part of the summary comes from the inductor or its core and winding. The turns text
      // is passed into the winding text rather than shown on its own.
      String coreInfo = inductor.getCore().getInformation();
      String turnsInfo = inductor.getNumberOfTurnsInfo();
      String windingInfo = inductor.getWinding().getInformationWithNumberOfTurns(turnsInfo);
      String inductanceInfo = inductor.getInductanceInfo();
      String lossesInfo = inductor.getLossesAndVolumeInfo();
      // The order is inductance, a blank line, then core, winding and losses, each followed by a
      // line of asterisks.
      String inductorInfo = inductanceInfo + newLine + newLine + 
                            coreInfo + newLine + hBarLong + 
                            windingInfo + newLine + hBarShort +
                            lossesInfo + newLine + hBarShort;
      designTextArea.setText(inductorInfo);
      // setText can leave the caret at the end of the new text, which scrolls the view down.
      // Moving it to 0 shows the top of the summary first.
      designTextArea.setCaretPosition(0);
      // Bar chart for losses
      double coreLoss = theInductor.getCoreLosses();
      // getWindingLosses must return at least three entries. Entries 0 and 1 are summed into one
      // conduction segment, and entry 2 is shown alone as proximity. For [1.0, 0.5, 0.2] the
      // winding bar has segments 1.5 and 0.2 and reaches 1.7.
      double windingLoss0 = theInductor.getWindingLosses()[0];
      double windingLoss1 = theInductor.getWindingLosses()[1];
      double windingLoss2 = theInductor.getWindingLosses()[2];
      BarSegment proximityLoss = new BarSegment("Proximity", windingLoss2);
      BarSegment acSkinLoss = new BarSegment("DC+AC Conduction (Skin Effect)",
                                             windingLoss1 + windingLoss0);
      BarSegment coreLossObject = new BarSegment("Core", coreLoss);
      // The list order here is the order StackedBarPanel.createDataset receives. The winding bar
      // comes first and holds conduction then proximity; the core bar holds one segment.
      List<BarSegment> windingParts = new ArrayList<>();
      windingParts.add(acSkinLoss);
      windingParts.add(proximityLoss);
      BarCategory windingBar = new BarCategory("Winding Losses", windingParts);
      List<BarSegment> coreParts = new ArrayList<>();
      coreParts.add(coreLossObject);
      BarCategory coreBar = new BarCategory("Core Losses", coreParts);
      List<BarCategory> bars = new ArrayList<>();
      bars.add(windingBar);
      bars.add(coreBar);
      lossDataset = StackedBarPanel.createDataset(bars);
      lossChart = new StackedBarPanel(lossesPanel, "", "Component", 
                                      "Losses", lossDataset);
      // The cast relies on the loss chart's plot using a StackedBarRenderer. Colors are set by
      // series index, so they follow the dataset's series order, not the segment names.
      final StackedBarRenderer renderer = (StackedBarRenderer) getLossPlot().getRenderer(); 
      renderer.setSeriesPaint(0, colorRed);
      renderer.setSeriesPaint(1, colorOrange);
      renderer.setSeriesPaint(2, colorGray);
      // The chart panel takes the host panel's size as it stands now, which pack() in
      // initComponents has set. It is added with add() and is not part of the GroupLayout groups
      // initComponents built for this panel.
      lossChart.setSize(lossesPanel.getSize()); 
      // Clears whatever the panel held, so it shows only the loss chart.
      lossesPanel.removeAll();
      lossesPanel.add(lossChart);
      // The revalidate, immediate paint, repaint and validate calls lay out and paint the new
      // child right away. The same sequence follows every chart added in this class.
      lossesPanel.revalidate();
      lossesPanel.paintImmediately(lossesPanel.getBounds());
      lossesPanel.repaint();
      lossesPanel.validate();
      lossChart.repaint();
      repaint();
      // Waveforms
      // Depending on whether the inductor is a ToroidInductor3phCM object or not
      if(theInductor instanceof ToroidInductor3phCM){
         ToroidInductor3phCM localInductor = (ToroidInductor3phCM)theInductor;
         plotWaveform(fluxDensityPanel, localInductor.getFluxDensityWaveform(), "Flux density (T)");
         // With leakage ignored, the middle panel shows the CM voltage. Otherwise it shows the
         // inductor's current waveform, labelled as the differential-mode current. The labels are
         // rewritten because initComponents set generic ones.
         if(localInductor.isLeakageIgnored()){
            fluxDensityLabel.setText("Common-mode Flux Density Waveform (BCM)");
            voltageLabel.setText("Common-mode Voltage Waveform (VCM)");
            plotWaveform(voltagePanel, localInductor.getVoltageWaveformCM(), "Voltage (V)");
         } else {
            fluxDensityLabel.setText("Combined CM+DM Flux Density Waveform (Btot)");
            voltageLabel.setText("Differential-mode Current Waveform (IDM)");
            plotWaveform(voltagePanel, localInductor.getCurrentWaveform(), "Current (A)");
         }
         // The bottom panel shows the CM current in both cases.
         plotWaveform(currentPanel, localInductor.getCurrentWaveformCM(), "Current (A)");
         currentLabel.setText("Common-mode Current Waveform (ICM)");
      } else {
         plotWaveform(fluxDensityPanel, inductor.getFluxDensityWaveform(), "Flux density (T)");
         plotWaveform(voltagePanel, inductor.getVoltageWaveform(), "Voltage (V)");
         plotWaveform(currentPanel, inductor.getCurrentWaveform(), "Current (A)");
      }
      // L(i) characteristic
      final List<double[]> LvsI = inductor.getLvsICharacteristic();
      final int nPoints = LvsI.size();
      XYSeries LvsISeries = new XYSeries("L(I)");
      double currentMax = 25.0;
      double lowestL = LvsI.get(0)[1];
      double highestL = LvsI.get(0)[1];
      // One pass adds each point to the series and tracks the lowest and highest inductance for
      // the y axis.
      for(int pCounter = 0; pCounter < nPoints; pCounter++){
         final double[] point = LvsI.get(pCounter);
         LvsISeries.add(point[0], point[1]);
         // The x axis ends at the current of the last entry, not at the largest current in the
         // list.
         if(pCounter == nPoints - 1) currentMax = point[0];
         if(point[1] < lowestL) lowestL = point[1];
         if(point[1] > highestL) highestL = point[1];
      }
      XYSeriesCollection dataset = new XYSeriesCollection();
      dataset.addSeries(LvsISeries);
      StandardXYItemRenderer renderer2 = new StandardXYItemRenderer();
      final NumberAxis yAxis = new NumberAxis("Inductance (H)");
      final NumberAxis currentXAxis = new NumberAxis("Current (A)");
      final XYPlot lvsIplot = new XYPlot(dataset, currentXAxis, yAxis, renderer2);
      currentXAxis.setRange(new Range(0, currentMax));
      // Leaves a 10% margin on each side. For inductances from 1.0e-3 to 2.0e-3, the axis runs
      // from 0.9e-3 to 2.2e-3.
      yAxis.setRange(new Range(0.9*lowestL, 1.1*highestL));
      // The chart is built with a legend, which is then removed, leaving only the plot under an
      // empty title.
      final JFreeChart xyChart = new JFreeChart("", new Font("Dialog", Font.BOLD, 12), lvsIplot,true);
      currentXAxis.setLabelFont(new Font("Dialog", Font.PLAIN, 11));
      yAxis.setLabelFont(new Font("Dialog", Font.PLAIN, 11));
      xyChart.removeLegend();
      xyChart.setBackgroundPaint(new Color(238,238,238));
      final ChartPanel xyChartPanel = new ChartPanel(xyChart);
      xyChartPanel.setSize(lvsIPanel.getSize());
      lvsIPanel.removeAll();
      lvsIPanel.add(xyChartPanel);
      lvsIPanel.revalidate();
      lvsIPanel.paintImmediately(lvsIPanel.getBounds());
      lvsIPanel.repaint();
      lvsIPanel.validate();
   }
   
   /**
    * Reads the plot through lossChart, so it works only after the constructor has assigned
    * lossChart. The cast assumes the loss chart holds a category plot.
    */
   public final CategoryPlot getLossPlot(){
      return (CategoryPlot) lossChart.chartPanel.getChart().getPlot();
   }

   /**
    * plotWaveform - This method plots a specified waveform on a specified JPanel.
    * @param panelToPlot The specified JPanel to plot the waveform on.
    * @param waveformToPlot The waveform to plot against time.
    * @param theYLabel The label of the vertical axis.
    */
   private void plotWaveform(JPanel panelToPlot, Waveform waveformToPlot, String theYLabel){
      // The time and data arrays are read once. The loop runs over the time array's length, so the
      // data array must be at least that long.
      final double[] xScaled = waveformToPlot.getTimeSeriesOriginal();
      final double[] yScaled = waveformToPlot.getDataSeriesCopy();
      final double yMin = waveformToPlot.getMin();
      final double yMax = waveformToPlot.getMax();
      // The series is named after the waveform, although the legend that would show this name is
      // removed below.
      final String theTitle = waveformToPlot.name;
      final int numPoints = xScaled.length;
      XYSeries mySeries = new XYSeries(theTitle);
      for(int pointCounter = 0; pointCounter < numPoints; pointCounter++)
          mySeries.add(xScaled[pointCounter], yScaled[pointCounter]);
      XYSeriesCollection dataset = new XYSeriesCollection();
      dataset.addSeries(mySeries);
      StandardXYItemRenderer renderer = new StandardXYItemRenderer();
      // The axis named yAxis carries theYLabel and is passed as the plot's range (vertical) axis;
      // timeAxis is the domain axis.
      final NumberAxis yAxis = new NumberAxis(theYLabel);
      final NumberAxis timeAxis = new NumberAxis("Time (s)");
      final XYPlot plot = new XYPlot(dataset, timeAxis, yAxis, renderer);
      // The time axis spans the first sample to the last with no margin, so the arrays must not be
      // empty.
      timeAxis.setRange(new Range(xScaled[0], xScaled[xScaled.length - 1]));
      // Adds 4% of |min| below and 6% of |max| above. For min -2.0 and max 2.0, the axis runs from
      // -2.08 to 2.12. The absolute values push the margin outward whatever the sign. For a
      // waveform that is zero throughout, both margins are zero.
      yAxis.setRange(new Range(yMin - 0.04*Math.abs(yMin), yMax + 0.06*Math.abs(yMax)));
      // Uses size-10 fonts, smaller than the L(i) chart's 11 and 12, and again creates the legend
      // and then removes it.
      final JFreeChart xyChart = new JFreeChart("", new Font("Dialog", Font.BOLD, 10), plot,true);
      timeAxis.setLabelFont(new Font("Dialog", Font.PLAIN, 10));
      yAxis.setLabelFont(new Font("Dialog", Font.PLAIN, 10));
      xyChart.removeLegend();
      xyChart.setBackgroundPaint(new Color(238,238,238));
      // Every call replaces the host panel's previous contents with a new chart panel.
      final ChartPanel xyChartPanel = new ChartPanel(xyChart);
      xyChartPanel.setSize(panelToPlot.getSize());
      panelToPlot.removeAll();
      panelToPlot.add(xyChartPanel);
      panelToPlot.revalidate();
      panelToPlot.paintImmediately(panelToPlot.getBounds());
      panelToPlot.repaint();
      panelToPlot.validate();
   }

   /**
    * This method is called from within the constructor to initialize the form.
    * WARNING: Do NOT modify this code. The content of this method is always
    * regenerated by the Form Editor.
    */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Widgets are created first and laid out below. Tabs are added in the order Losses,
        // Design, L vs. I, Waveforms.
        tabbedPane = new javax.swing.JTabbedPane();
        lossesTabPanel = new javax.swing.JPanel();
        lossesPanel = new javax.swing.JPanel();
        lossesLabel = new javax.swing.JLabel();
        designPanel = new javax.swing.JPanel();
        scrollPane = new javax.swing.JScrollPane();
        designTextArea = new javax.swing.JTextArea();
        lvsITabPanel = new javax.swing.JPanel();
        lvsILabel = new javax.swing.JLabel();
        lvsIPanel = new javax.swing.JPanel();
        waveformsPanel = new javax.swing.JPanel();
        fluxDensityPanel = new javax.swing.JPanel();
        fluxDensityLabel = new javax.swing.JLabel();
        voltagePanel = new javax.swing.JPanel();
        voltageLabel = new javax.swing.JLabel();
        currentPanel = new javax.swing.JPanel();
        currentLabel = new javax.swing.JLabel();
        saveDesignButton = new javax.swing.JButton();
        closeButton = new javax.swing.JButton();
        saveWaveformsButton = new javax.swing.JButton();

        // Closing from the title bar disposes only this frame, the same as the Close button.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Inductor Design Details");

        // The chart host panels start white and empty. Their layout holds only a gap, which sets a
        // preferred size and lets the panel stretch.
        lossesPanel.setBackground(new java.awt.Color(255, 255, 255));

        javax.swing.GroupLayout lossesPanelLayout = new javax.swing.GroupLayout(lossesPanel);
        lossesPanel.setLayout(lossesPanelLayout);
        // Preferred 571 by 576 with Short.MAX_VALUE as the maximum, so the empty panel grows with
        // the tab.
        lossesPanelLayout.setHorizontalGroup(
            lossesPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 571, Short.MAX_VALUE)
        );
        lossesPanelLayout.setVerticalGroup(
            lossesPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 576, Short.MAX_VALUE)
        );

        lossesLabel.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        lossesLabel.setText("Inductor losses for given operating point");

        javax.swing.GroupLayout lossesTabPanelLayout = new javax.swing.GroupLayout(lossesTabPanel);
        lossesTabPanel.setLayout(lossesTabPanelLayout);
        lossesTabPanelLayout.setHorizontalGroup(
            lossesTabPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(lossesPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(lossesTabPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(lossesLabel)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // The label sits at the top, and the host panel below it takes the remaining height.
        lossesTabPanelLayout.setVerticalGroup(
            lossesTabPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, lossesTabPanelLayout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addComponent(lossesLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lossesPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        tabbedPane.addTab("Losses", lossesTabPanel);

        // Rows and columns only set the text area's preferred size; the scroll pane handles longer
        // summaries.
        designTextArea.setColumns(20);
        designTextArea.setFont(new java.awt.Font("Monospaced", 0, 12)); // NOI18N
        designTextArea.setRows(5);
        scrollPane.setViewportView(designTextArea);

        javax.swing.GroupLayout designPanelLayout = new javax.swing.GroupLayout(designPanel);
        designPanel.setLayout(designPanelLayout);
        designPanelLayout.setHorizontalGroup(
            designPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(scrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 571, Short.MAX_VALUE)
        );
        designPanelLayout.setVerticalGroup(
            designPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(scrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 604, Short.MAX_VALUE)
        );

        tabbedPane.addTab("Design", designPanel);

        lvsILabel.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        lvsILabel.setText("Inductor's inductance-current characteristic L(i)");

        lvsIPanel.setBackground(new java.awt.Color(255, 255, 255));

        javax.swing.GroupLayout lvsIPanelLayout = new javax.swing.GroupLayout(lvsIPanel);
        lvsIPanel.setLayout(lvsIPanelLayout);
        lvsIPanelLayout.setHorizontalGroup(
            lvsIPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 571, Short.MAX_VALUE)
        );
        lvsIPanelLayout.setVerticalGroup(
            lvsIPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 576, Short.MAX_VALUE)
        );

        javax.swing.GroupLayout lvsITabPanelLayout = new javax.swing.GroupLayout(lvsITabPanel);
        lvsITabPanel.setLayout(lvsITabPanelLayout);
        lvsITabPanelLayout.setHorizontalGroup(
            lvsITabPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(lvsIPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(lvsITabPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(lvsILabel)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        lvsITabPanelLayout.setVerticalGroup(
            lvsITabPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(lvsITabPanelLayout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addComponent(lvsILabel, javax.swing.GroupLayout.PREFERRED_SIZE, 16, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lvsIPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        tabbedPane.addTab("L vs. I", lvsITabPanel);

        fluxDensityPanel.setBackground(new java.awt.Color(255, 255, 255));

        javax.swing.GroupLayout fluxDensityPanelLayout = new javax.swing.GroupLayout(fluxDensityPanel);
        fluxDensityPanel.setLayout(fluxDensityPanelLayout);
        // The three waveform panels have a preferred width of 0 and stretch to the tab width.
        // Their preferred heights of 164, 169 and 175 set the starting proportions.
        fluxDensityPanelLayout.setHorizontalGroup(
            fluxDensityPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        fluxDensityPanelLayout.setVerticalGroup(
            fluxDensityPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 164, Short.MAX_VALUE)
        );

        fluxDensityLabel.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        fluxDensityLabel.setText("Flux Density Waveform (B)");

        voltagePanel.setBackground(new java.awt.Color(255, 255, 255));

        javax.swing.GroupLayout voltagePanelLayout = new javax.swing.GroupLayout(voltagePanel);
        voltagePanel.setLayout(voltagePanelLayout);
        voltagePanelLayout.setHorizontalGroup(
            voltagePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        voltagePanelLayout.setVerticalGroup(
            voltagePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 169, Short.MAX_VALUE)
        );

        voltageLabel.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        voltageLabel.setText("Voltage Waveform (V)");

        currentPanel.setBackground(new java.awt.Color(255, 255, 255));

        javax.swing.GroupLayout currentPanelLayout = new javax.swing.GroupLayout(currentPanel);
        currentPanel.setLayout(currentPanelLayout);
        currentPanelLayout.setHorizontalGroup(
            currentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        currentPanelLayout.setVerticalGroup(
            currentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 175, Short.MAX_VALUE)
        );

        currentLabel.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        currentLabel.setText("Current Waveform (I)");

        javax.swing.GroupLayout waveformsPanelLayout = new javax.swing.GroupLayout(waveformsPanel);
        waveformsPanel.setLayout(waveformsPanelLayout);
        // The labels share one column, followed by a flexible gap of at least 416. The three
        // panels span the full width.
        waveformsPanelLayout.setHorizontalGroup(
            waveformsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(waveformsPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(waveformsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(fluxDensityLabel)
                    .addComponent(voltageLabel)
                    .addComponent(currentLabel))
                .addContainerGap(416, Short.MAX_VALUE))
            .addComponent(fluxDensityPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(voltagePanel, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(currentPanel, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // Vertically the tab alternates label and panel, and each panel may stretch.
        waveformsPanelLayout.setVerticalGroup(
            waveformsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(waveformsPanelLayout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addComponent(fluxDensityLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(fluxDensityPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(voltageLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(voltagePanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(currentLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(currentPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        tabbedPane.addTab("Waveforms", waveformsPanel);

        saveDesignButton.setText("Save Inductor Design");
        // Each button goes through a small listener class that calls back into this frame:
        // saveDesign, closeWindow and saveWaveforms. The listeners hold this frame before the
        // inductor field is set, so they must not fire during construction.
        saveDesignButton.addActionListener(new SaveDesignListener(this));

        closeButton.setText("Close");
        closeButton.addActionListener(new CloseListener(this));

        saveWaveformsButton.setText("Save Inductor Waveforms");
        saveWaveformsButton.addActionListener(new SaveWaveformsListener(this));

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Close sits at the left. A stretching gap pushes the two save buttons to the right, and
        // the design button is fixed at 171 pixels wide.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(tabbedPane)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(closeButton)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(saveWaveformsButton)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(saveDesignButton, javax.swing.GroupLayout.PREFERRED_SIZE, 171, javax.swing.GroupLayout.PREFERRED_SIZE))
        );
        // The three buttons share a baseline row below the tabbed pane.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(tabbedPane)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(saveDesignButton)
                    .addComponent(closeButton)
                    .addComponent(saveWaveformsButton))
                .addContainerGap())
        );

        // Sizes the frame from the preferred sizes above. The constructor reads the resulting
        // panel sizes when it sizes each chart.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    void closeWindow(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_closeWindow
        // Disposes only this frame; the event is not used.
        this.dispose();
    }//GEN-LAST:event_closeWindow

   /**
    * Writes only after the user approves the save dialog. Cancelling the chooser or declining the
    * overwrite question writes nothing.
    */
   final void saveDesign(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_saveDesign
      JFileChooser fc = new JFileChooser();
      fc.setMultiSelectionEnabled(false);
      fc.setFileFilter(new FileNameExtensionFilter("GeckoMAGNETICS Design File (*.gmd) ", "gmd"));
      fc.setDialogTitle("Save inductor design to file");
      int input = fc.showSaveDialog(this);
      if (input == JFileChooser.APPROVE_OPTION) {
         File selectedFile = fc.getSelectedFile();
         // The check ignores case, so "COIL.GMD" is kept as chosen, while "coil" becomes
         // "coil.gmd" in the same folder.
         if (!selectedFile.getName().toLowerCase().endsWith(".gmd")) {
            final String fileName = selectedFile.getAbsolutePath() + ".gmd";
            selectedFile = new File(fileName);
         }
         // Existence is checked on the name after the extension is added, so choosing "coil" warns
         // about an existing coil.gmd.
         if (selectedFile.exists()) {
            final int selection = JOptionPane.showConfirmDialog(null, "The file exists, overwrite?",
                    "Existing file",
                    JOptionPane.YES_NO_OPTION);
            // Any answer other than Yes, including closing the question box, ends the save.
            if (selection != JOptionPane.YES_OPTION) return;
         }
         // Save design to a GMD file
         try {
            // Failures are reported in a dialog on this frame, and the frame stays open.
            inductor.saveToGMDFile(selectedFile);
         } catch (IOException | ParserConfigurationException ex) {
            JOptionPane.showMessageDialog(this, "Error saving inductor design to file:\n" + ex.getMessage(), "I/O Error!", JOptionPane.ERROR_MESSAGE);
         }
      }
   }//GEN-LAST:event_saveDesign

   /**
    * Follows the same chooser, extension and overwrite steps as saveDesign, but with .csv.
    */
   final void saveWaveforms(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_saveWaveforms
      // Open file chooser to choose file
      JFileChooser fc = new JFileChooser();
      fc.setMultiSelectionEnabled(false);
      fc.setFileFilter(new FileNameExtensionFilter("Comma-separated data file (*.csv)", "csv"));
      fc.setDialogTitle("Save inductor waveforms to file");
      int input = fc.showSaveDialog(this);
      if (input == JFileChooser.APPROVE_OPTION) {
         File selectedFile = fc.getSelectedFile();
         if (!selectedFile.getName().toLowerCase().endsWith(".csv")) {
            final String fileName = selectedFile.getAbsolutePath() + ".csv";
            selectedFile = new File(fileName);
         }
         // The || short-circuits, so the overwrite question is asked only when the file exists.
         // Writing goes ahead for a new file or after a Yes answer.
         if (!selectedFile.exists() || JOptionPane.showConfirmDialog(null, "The file exists, overwrite?", "Existing file", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            writeWaveformsCsv(selectedFile);
         }
      }
   }//GEN-LAST:event_saveWaveforms

   /**
    * writeWaveformsCsv - Writes the displayed waveforms to a *.CSV file.
     * @param selectedFile the selected file to write the CSV to.
    */
   private void writeWaveformsCsv(File selectedFile) {
      // FileWriter truncates any existing file, so the overwrite question must be settled
      // before this method is called. The file is closed however the writing ends.
      try (BufferedWriter bw = new BufferedWriter(new FileWriter(selectedFile))) {
         // Three-phase CM inductors get five columns, chosen by whether leakage is ignored. Other
         // inductors get four.
         if(inductor instanceof ToroidInductor3phCM){
            // Common-mode wave-forms
            final ToroidInductor3phCM localInductor = (ToroidInductor3phCM) inductor;
            // The CM voltage waveform supplies the time column. The row count is its length, so
            // every other array read here must be at least as long.
            final double[] time = localInductor.getVoltageWaveformCM().getTimeSeriesOriginal();
            final float[] vCM = localInductor.getVoltageWaveformCM().getDataSeriesOriginal();
            final float[] iCM = localInductor.getCurrentWaveformCM().getDataSeriesOriginal();
            if(localInductor.isLeakageIgnored()){
               // The header and every row begin with a newline, so the file starts with an empty
               // line and has no trailing newline. Numbers use Java's default text form: a time of
               // 1.0E-6 and a voltage of 2.5 give a row starting "1.0E-6,2.5".
               bw.write("\n\"Time (s)\",\"CM Voltage (V)\",\"CM Current (A)\",\"CM Flux Density (T)\",\"DM Current (A)\"");
               final float[] bCM = localInductor.getFluxDensityWaveformCM().getDataSeriesOriginal();
               final float[] iDM = localInductor.getCurrentWaveform().getDataSeriesOriginal();
               for (int index = 0; index < time.length; index++) {
                  bw.write("\n" + time[index] + "," + vCM[index] + "," + iCM[index] + "," + bCM[index] + "," + iDM[index]);
               }
            } else {
               // Here the current waveform is headed as leakage current, and the total flux
               // density takes the place of the CM one.
               bw.write("\n\"Time (s)\",\"CM Voltage (V)\",\"CM Current (A)\",\"Leakage Current (A)\",\"Total Flux Density (T)\"");
               final float[] iLeakage = localInductor.getCurrentWaveform().getDataSeriesOriginal();
               final float[] btot = localInductor.getFluxDensityWaveform().getDataSeriesOriginal();
               for (int index = 0; index < time.length; index++) {
                  bw.write("\n" + time[index] + "," + vCM[index] + "," + iCM[index] + "," + iLeakage[index] + "," + btot[index]);
               }
            }
         } else {
            // Get time, voltage, current and flux density series
            final double[] time = inductor.getVoltageWaveform().getTimeSeriesOriginal();
            // The voltage waveform supplies the time column, so the current and flux arrays must
            // be at least as long.
            final float[] vpCol = inductor.getVoltageWaveform().getDataSeriesOriginal();
            final float[] ipCol = inductor.getCurrentWaveform().getDataSeriesOriginal();
            final float[] bpCol = inductor.getFluxDensityWaveform().getDataSeriesOriginal();
            bw.write("\n\"Time (s)\",\"Voltage (V)\",\"Current (A)\",\"Flux Density (T)\"");
            for (int index = 0; index < time.length; index++) {
               bw.write("\n" + time[index] + "," + vpCol[index] + "," + ipCol[index] + "," + bpCol[index]);
            }
         }
      } catch (IOException ex) {
         // Errors from opening or writing the file end up here. The writer has already been closed
         // by the try-with-resources block before this runs.
         JOptionPane.showMessageDialog(this, "Error saving inductor waveforms to file:\n" + ex.getMessage(), "I/O Error!", JOptionPane.ERROR_MESSAGE);
      }
   }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton closeButton;
    private javax.swing.JLabel currentLabel;
    /**
     * The three waveform host panels are emptied and refilled by plotWaveform. Their labels are
     * rewritten in the constructor for the three-phase CM case.
     */
    private javax.swing.JPanel currentPanel;
    private javax.swing.JPanel designPanel;
    private javax.swing.JTextArea designTextArea;
    private javax.swing.JLabel fluxDensityLabel;
    private javax.swing.JPanel fluxDensityPanel;
    private javax.swing.JLabel lossesLabel;
    private javax.swing.JPanel lossesPanel;
    private javax.swing.JPanel lossesTabPanel;
    private javax.swing.JLabel lvsILabel;
    private javax.swing.JPanel lvsIPanel;
    private javax.swing.JPanel lvsITabPanel;
    private javax.swing.JButton saveDesignButton;
    private javax.swing.JButton saveWaveformsButton;
    private javax.swing.JScrollPane scrollPane;
    /**
     * Holds the four tabs added in initComponents.
     */
    private javax.swing.JTabbedPane tabbedPane;
    private javax.swing.JLabel voltageLabel;
    private javax.swing.JPanel voltagePanel;
    private javax.swing.JPanel waveformsPanel;
    // End of variables declaration//GEN-END:variables
}
