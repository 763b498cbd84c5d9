/*
 * Wraps a ByteSource so each byte read through it adds to a running count and is reported to an
 * optional listener. Length, availability and content type come from the wrapped source, and
 * closing reaches the source only when asked.
 */
package app.asset;

import java.io.IOException;

/**
 * Counts the bytes read from a source and tells the listener of each block read as
 * advance(1, bytes).
 */
public class CountingStream extends ByteSource {
    private final ProgressListener listener;
    private final ByteSource source;
    private final boolean closeSource;
    private long count;

    public CountingStream(ProgressListener listener, ByteSource source, boolean closeSource) {
        this.listener = listener;
        this.source = source;
        this.closeSource = closeSource;
        setContentType(source.getContentType());
    }

    @Override
    public long getLength() {
        return source.getLength();
    }

    @Override
    public long getPosition() {
        // The position is the bytes read through this wrapper, so it starts at 0 whatever the
        // source had read before.
        return count;
    }

    @Override
    public int read() throws IOException {
        int b = source.read();
        if (b != -1) {
            counted(1);
        }
        return b;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int n = source.read(b, off, len);
        // Only positive counts are added: an end-of-stream -1 or a zero-length read leaves the
        // count and listener untouched.
        if (n > 0) {
            counted(n);
        }
        return n;
    }

    private void counted(int n) {
        count += n;
        if (listener != null) {
            listener.advance(1, n);
        }
    }

    @Override
    public int available() throws IOException {
        return source.available();
    }

    @Override
    public void close() throws IOException {
        if (closeSource) {
            source.close();
        }
    }
}
