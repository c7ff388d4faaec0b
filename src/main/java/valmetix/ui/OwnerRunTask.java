/*
 * Runnable that calls the owning MainFrame's refreshResults each time it runs.
 */
package valmetix.ui;

class OwnerRunTask implements Runnable {
    final MainFrame owner;

    OwnerRunTask(MainFrame owner_up) {
        owner = owner_up;
    }

    @Override
    public void run() {
        owner.refreshResults();
    }
}
