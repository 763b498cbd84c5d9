/*
 * Passes reads through to the wrapped stream and adds each byte actually read to position, which
 * getPosition reports.
 */
package app.asset;

import java.io.IOException;
import java.io.InputStream;

/**
 * A ByteSource over a plain input stream of unknown length; it counts the bytes read.
 */
public class StreamWrapper extends ByteSource {
    private final InputStream in;
    protected long position;

    public StreamWrapper(InputStream in) {
        this.in = in;
    }

    @Override
    public long getPosition() {
        return position;
    }

    @Override
    public int read() throws IOException {
        int b = in.read();
        // -1 marks the end of the stream and is not counted.
        if (b != -1) {
            position++;
        }
        return b;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int n = in.read(b, off, len);
        // A read of 0 bytes, or -1 at the end, leaves position as it is; reading 3 of 8 requested
        // adds 3.
        if (n > 0) {
            position += n;
        }
        return n;
    }

    @Override
    public int available() throws IOException {
        return in.available();
    }

    @Override
    public void close() throws IOException {
        in.close();
    }
}
