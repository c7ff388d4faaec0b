/*
 * One segment of a stacked bar: the series it belongs to and its value.
 */
package valmetix.ui;

public class BarSegment {
    
    String seriesName;
    double value;
    
    BarSegment(String seriesName, double value) {
        
        this.seriesName = seriesName;
        this.value = value;
        
    }
    
}
