/*
 * Contract for objects filled from a GeneralDBRecord, carrying enabled and valid flags, an array
 * of SweepParameter stages and an array of double values.
 */
package valmetix.ui;

import gecko.geckodb.GeneralDBRecord;

import valmetix.SweepParameter;

public interface DesignResult {
    
    public void loadRecord(GeneralDBRecord record);
    
    public void setEnabled(boolean enabled);
    public void setValid(boolean valid);
    
    public SweepParameter[] getStages();
    public void setStages(SweepParameter[] stages);
    
    public double[] getValues();
    public void setValues(double[] values);
    
}
