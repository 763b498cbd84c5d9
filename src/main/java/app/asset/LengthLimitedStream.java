package app.asset;

import java.io.IOException;
import java.io.InputStream;

/**
 * The next length bytes of a stream that goes on after them (a packet body on the connection's
 * stream). Closing it leaves the underlying stream open.
 */
public class LengthLimitedStream extends ByteSource {
    private final InputStream in;
    private final long length;
    private long position;

    public LengthLimitedStream(InputStream in, long length) {
        this.in = in;
        this.length = length;
    }

    @Override
    public long getLength() {
        return length;
    }

    @Override
    public long getPosition() {
        return position;
    }

    @Override
    public int read() throws IOException {
        if (position >= length) {
            return -1;
        }
        int b = in.read();
        if (b != -1) {
            position++;
        }
        return b;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (position >= length) {
            return -1;
        }
        int n = in.read(b, off, (int) Math.min(len, length - position));
        if (n > 0) {
            position += n;
        }
        return n;
    }

    @Override
    public int available() throws IOException {
        return (int) Math.min(in.available(), length - position);
    }

    @Override
    public void close() {
    }
}
