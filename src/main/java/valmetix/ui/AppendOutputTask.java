package valmetix.ui;

/**
 * Runnable which appends <code>text</code> to the text area for the 
 * given <code>OutputWindow</code>, to be run in the Event Dispatching Thread.
 */
class AppendOutputTask implements Runnable {

    final String text;
    final OutputWindow window;

    AppendOutputTask(OutputWindow window, String text) {
        this.window = window;
        this.text = text;
    }

    @Override
    public void run() {
        // Runs on the event dispatch thread, where OutputWindow.appendOutput queues it through
        // invokeLater.
        window.outputArea.append(text);
    }
}
