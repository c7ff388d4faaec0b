package valmetix.ui;

import static org.junit.Assert.*;

import gecko.geckodb.GeckoDB;
import gecko.geckodb.GeneralDBRecord;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * A stored choice is shown again when the dialog opens; a stored record that the list does not
 * hold must not select another row.
 */
public class MultiSelectDialogTest {

    @Test
    public void onlyStoredRecordsOfTheListAreSelected() throws Exception {
        GeckoDB db = new GeckoDB(new File(getClass().getResource("/E3O_database").toURI()).getPath());
        List<GeneralDBRecord> all = db.getRecords(GeckoDB.CAPACITORS);
        MultiSelectDialog dialog = new MultiSelectDialog((java.awt.Dialog) null, false, "Capacitors", all.subList(0, 5));
        dialog.setSelectedRecords(Arrays.asList(all.get(3), all.get(40)));
        assertEquals(Arrays.asList(all.get(3)), dialog.getSelectedRecords());
        dialog.dispose();
    }
}
