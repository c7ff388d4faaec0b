/*
 * Starts the application. It finds the directory that holds the running classes or jar and derives
 * the models and database folders from it. It then maps stage counts one to four to the DM and CM
 * filter model files and opens the main window, followed by the about dialog.
 */
package valmetix;

import valmetix.ui.AboutDialog2;
import valmetix.ui.MainFrame;

import java.io.File;
import java.net.URLDecoder;
import java.util.HashMap;

public class ValmeTix {

    /**
     * Model file names, one per mode and per stage count, which are joined with models_path below.
     */
    private static final String DM_FILTER_1_FILE = "DMFilter1Stage.ipes";
    private static final String DM_FILTER_2_FILE = "DMFilter2Stage.ipes";
    private static final String DM_FILTER_3_FILE = "DMFilter3Stage.ipes";
    private static final String DM_FILTER_4_FILE = "DMFilter4Stage.ipes";
    private static final String CM_FILTER_1_FILE = "CMFilter1Stage.ipes";
    private static final String CM_FILTER_2_FILE = "CMFilter2Stage.ipes";
    private static final String CM_FILTER_3_FILE = "CMFilter3Stage.ipes";
    private static final String CM_FILTER_4_FILE = "CMFilter4Stage.ipes";


    public static void main(String args[]) {
        String models_path,  database_path,  jar_path;
        // The code-source location is a URL path, so characters such as spaces arrive
        // percent-encoded and are decoded here; a plus sign stays a plus. If decoding fails, the
        // raw path is kept.
        String enc_path = MainFrame.class.getProtectionDomain().getCodeSource().getLocation().getPath();
        try {
            jar_path = URLDecoder.decode(enc_path.replace("+", "%2B"), "UTF-8");
        } catch (Exception ex) {
            jar_path = enc_path;
        }
        // A jar location names the file itself, so its parent directory is used instead, with a
        // trailing separator added.
        if (jar_path.endsWith(".jar")) {
            File f = new File(jar_path);
            jar_path = f.getParent() + File.separator;
        }
        // Running from build/classes goes two levels up, so /p/build/classes/ gives /p and the
        // models folder becomes /p/models/. A dist folder goes one level up. Any other location is
        // expected to hold both folders directly.
        if (jar_path.endsWith("/build/classes/") || jar_path.endsWith(File.separator + "build" + File.separator + "classes" + File.separator)) {
            models_path = (new File(jar_path)).getParentFile().getParent() + File.separator + "models" + File.separator;
            database_path = (new File(jar_path)).getParentFile().getParent() + File.separator + "E3O_database" + File.separator;
        } else if (jar_path.endsWith("/dist/") || jar_path.endsWith(File.separator + "dist" + File.separator)) {
            models_path = (new File(jar_path)).getParent() + File.separator + "models" + File.separator;
            database_path = (new File(jar_path)).getParent() + File.separator + "E3O_database" + File.separator;
        } else {
            models_path = jar_path + "models" + File.separator;
            database_path = jar_path + "E3O_database" + File.separator;
        }
        System.out.println(jar_path);
        System.out.println(models_path);
        System.out.println(database_path);
        // These checks run only when assertions are enabled with -ea; otherwise a missing folder
        // is not reported at this point.
        assert (new File(models_path).exists());
        assert (new File(database_path).exists());

        // Keys are stage counts from 1 to 4. MainFrame receives both maps together with the three
        // paths.
        HashMap<Integer, String> dm_filter_files = new HashMap<Integer, String>();
        HashMap<Integer, String> cm_filter_files = new HashMap<Integer, String>();
        dm_filter_files.put(1, models_path + DM_FILTER_1_FILE);
        dm_filter_files.put(2, models_path + DM_FILTER_2_FILE);
        dm_filter_files.put(3, models_path + DM_FILTER_3_FILE);
        dm_filter_files.put(4, models_path + DM_FILTER_4_FILE);
        cm_filter_files.put(1, models_path + CM_FILTER_1_FILE);
        cm_filter_files.put(2, models_path + CM_FILTER_2_FILE);
        cm_filter_files.put(3, models_path + CM_FILTER_3_FILE);
        cm_filter_files.put(4, models_path + CM_FILTER_4_FILE);

        MainFrame mf = new MainFrame(models_path,database_path,dm_filter_files, cm_filter_files, jar_path);
        mf.setVisible(true);
        // The about dialog is created after the main frame is shown, with the frame as its owner.
        new AboutDialog2(mf, true).setVisible(true);
    }
}
