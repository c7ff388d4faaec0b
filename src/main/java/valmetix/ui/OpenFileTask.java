/*
 * Calls openFile on the owner frame with the file captured at construction, on whatever thread
 * runs it.
 */
package valmetix.ui;

import java.io.File;

class OpenFileTask
implements Runnable
{
    OpenFileTask(MainFrame mainframe, File file)
    {
        owner = mainframe;
        this.file = file;
    }

    @Override
    public void run()
    {
        owner.openFile(file);
    }

    final File file;
    final MainFrame owner;
}
