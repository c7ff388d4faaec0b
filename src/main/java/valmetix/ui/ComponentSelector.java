/*
 * Contract for a selector that can be activated, locked, given or asked for a SweepParameter list,
 * and loaded from a GeneralDBRecord.
 */
package valmetix.ui;

import gecko.geckodb.GeneralDBRecord;
import valmetix.SweepParameter;

public interface ComponentSelector {

    void setActive(boolean val);

    void setLocked(boolean val);

    SweepParameter[] getComponentList();

    void setComponentList(SweepParameter[] list);

    void loadRecord(GeneralDBRecord record);

}
