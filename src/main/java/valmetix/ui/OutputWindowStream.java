package valmetix.ui;

import java.io.OutputStream;

/**
 * An OutputStream that redirects streams to the output area of an 
 * output window.
 */
class OutputWindowStream extends OutputStream{
    final OutputWindow window;

    OutputWindowStream(OutputWindow window) {
        super();
        this.window = window;
    }

    @Override
    public void write(int b) {
        // Each single byte is widened to a char on its own and queued as a separate append.
        window.appendOutput(String.valueOf((char) b));
    }

    @Override
    public void write(byte[] b, int off, int len) {
        // Bytes are decoded with the default charset, and each call queues one append on the
        // window.
        window.appendOutput(new String(b, off, len));
    }

    @Override
    public void write(byte[] b) {
        write(b, 0, b.length);
    }
}
