/*
 * Encodes the text once in the constructor and serves the bytes from an in-memory stream, so the
 * length is known up front and mark/reset work.
 */
package app.asset;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;

/**
 * The bytes of a string in the given character set.
 */
public class StringSource extends ByteSource {
    private final byte[] bytes;
    private final ByteArrayInputStream in;

    public StringSource(String text, String charset) throws UnsupportedEncodingException {
        // An unknown charset name throws here, before any stream exists.
        this.bytes = text.getBytes(charset);
        this.in = new ByteArrayInputStream(bytes);
    }

    @Override
    public long getLength() {
        return bytes.length;
    }

    @Override
    public long getPosition() {
        // Bytes consumed so far: for 10 bytes with 4 still available, position is 6; reset moves
        // it back.
        return bytes.length - in.available();
    }

    @Override
    public int read() {
        return in.read();
    }

    @Override
    public int read(byte[] b, int off, int len) {
        return in.read(b, off, len);
    }

    @Override
    public int available() {
        return in.available();
    }

    @Override
    public boolean markSupported() {
        return true;
    }

    @Override
    public synchronized void mark(int readLimit) {
        in.mark(readLimit);
    }

    @Override
    public synchronized void reset() {
        in.reset();
    }
}
