package app.asset;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads ahead of its caller in blocks, so that small reads (packet headers) do not each reach the
 * network; supports mark and reset.
 */
public class ReadAheadStream extends StreamWrapper {
    private final InputStream source;
    private final BufferedInputStream in;
    private long mark;

    public ReadAheadStream(InputStream source) {
        this(source, new BufferedInputStream(source, 65536));
    }

    private ReadAheadStream(InputStream source, BufferedInputStream in) {
        super(in);
        this.source = source;
        this.in = in;
        if (source instanceof ByteSource) {
            setContentType(((ByteSource) source).getContentType());
        }
    }

    @Override
    public long getLength() {
        return source instanceof ByteSource ? ((ByteSource) source).getLength() : -1;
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
}
