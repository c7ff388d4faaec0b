/*
 * Shows the given progress window when run: it is made always-on-top and placed relative to its
 * own owner field before it becomes visible.
 */
package valmetix.ui;

class ShowProgressTask
implements Runnable
{
    ShowProgressTask(MainFrame mainframe, ProgressWindow progresswindow)
    {
        owner = mainframe;
        window = progresswindow;
    }

    @Override
    public void run()
    {
        window.setAlwaysOnTop(true);
        window.setLocationRelativeTo(window.owner);
        window.setVisible(true);
    }

    final ProgressWindow window;
    final MainFrame owner;
}
