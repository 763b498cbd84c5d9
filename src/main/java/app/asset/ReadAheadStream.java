package app.asset;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads ahead of its caller in blocks, so that small reads (packet headers) do not each reach the
 * network; supports mark and reset.
 */
public class ReadAheadStream extends ByteSource {
    private final InputStream source;
    private final BufferedInputStream in;
    private long position;
    private long mark;

    public ReadAheadStream(InputStream source) {
        this.source = source;
        this.in = new BufferedInputStream(source, 65536);
        if (source instanceof ByteSource) {
            setContentType(((ByteSource) source).getContentType());
        }
    }

    @Override
    public long getLength() {
        return source instanceof ByteSource ? ((ByteSource) source).getLength() : -1;
    }

    @Override
    public long getPosition() {
        return position;
    }

    @Override
    public int read() throws IOException {
        int b = in.read();
        if (b != -1) {
            position++;
        }
        return b;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int n = in.read(b, off, len);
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
    public boolean markSupported() {
        return true;
    }

    @Override
    public synchronized void mark(int readLimit) {
        in.mark(readLimit);
        mark = position;
    }

    @Override
    public synchronized void reset() throws IOException {
        in.reset();
        position = mark;
    }

    @Override
    public void close() throws IOException {
        in.close();
    }
}
