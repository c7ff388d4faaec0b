/*
 * Holds one stacked bar's name and its segment list, which StackedBarPanel.createDataset reads.
 */
package valmetix.ui;

import java.util.List;

public class BarCategory {
    
    String categoryName;
    List segments;
    
    public BarCategory(String name, List segments) {
        
        this.categoryName = name;
        this.segments = segments;
        
    }
    
}
