/*
 * Runnable that first hides the given progress window and then disposes it; the stored MainFrame
 * is not read.
 */
package valmetix.ui;

class DialogHideTask implements Runnable {
    final MainFrame owner;
    final ProgressWindow dialog;

    DialogHideTask(
        MainFrame owner_up,
        ProgressWindow dialog_up) {
        owner = owner_up;
        dialog = dialog_up;
    }

    @Override
    public void run() {
        dialog.setVisible(false);
        dialog.dispose();
    }
}
