/*
 * Name and value of one pie section, read by PiePanel.createDataset.
 */
package valmetix.ui;

public class PieSlice {
    
    String sliceName;
    double sliceValue;
    
    public PieSlice(
        String sliceName,
        double sliceValue
    ) {
        
        this.sliceName = sliceName;
        this.sliceValue = sliceValue;
        
    }
    
}
