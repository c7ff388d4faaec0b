/*
 * Opens a details window for the efficiency-chart design under the crosshair when the click was a
 * double click. The click listener queues it on the event thread together with the triggering
 * event.
 */
package valmetix.ui;

import gecko.geckomagnetics.Inductor;

import java.awt.event.MouseEvent;

class EfficiencyDetailRunnable implements Runnable {
    
    final MouseEvent event;
    final EfficiencyPlotClickListener listener;
    
    EfficiencyDetailRunnable(EfficiencyPlotClickListener listener, MouseEvent event)
    {
        this.listener = listener; 
        this.event = event;
    }
    
    @Override
    public void run() {
        
        double x = listener.plot.getDomainCrosshairValue();
        double y = listener.plot.getRangeCrosshairValue();
        InductorDesignDataset dataset = (InductorDesignDataset)
                                        listener.plot.getDataset();
        // Only a click count of exactly two acts, so single and triple clicks open nothing.
        if (event.getClickCount() == 2)
        {
           Inductor inductor = dataset.findInductorAt(x, y);
           if (inductor != null)
           {
             InductorDetailsFrame details = new InductorDetailsFrame(inductor);
             details.setVisible(true);
           }
        }
    }

}
