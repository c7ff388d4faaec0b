/*
 * Receives mouse clicks on the efficiency chart panel and hands each one to a runnable queued on
 * the Swing event thread, together with this listener's plot.
 */
package valmetix.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import org.jfree.chart.plot.XYPlot;

class EfficiencyPlotClickListener extends MouseAdapter {

  final XYPlot plot;
  final InductorParetoPanel panel;
  
  EfficiencyPlotClickListener(InductorParetoPanel panel, XYPlot plot)
  {
     super();
     this.panel = panel;
     this.plot = plot;
  }
  
  //the mouseClicked() method is specified in MouseListener
  @Override
  public void mouseClicked(MouseEvent e) 
  {
      SwingUtilities.invokeLater(new EfficiencyDetailRunnable(this,e));
  }
}
