/*
 * Serves a fixed number of zero bytes, counting each byte read so the inherited remaining() can
 * subtract position from length; mark and reset move that count back so the same bytes can be read
 * again.
 */
package app.asset;

/**
 * A stream of the given number of zero bytes, e.g. the data of a ping.
 */
public class ByteStreamSource extends ByteSource {
    private final long length;
    private long position;
    private long mark;

    public ByteStreamSource(long length) {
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
    public int read() {
        if (position >= length) {
            return -1;
        }
        position++;
        return 0;
    }

    @Override
    public int read(byte[] b, int off, int len) {
        if (position >= length) {
            return -1;
        }
        // Caps the read at what is left: with length 10, position 8 and len 4, n is 2, and the
        // next call returns -1.
        int n = (int) Math.min(len, length - position);
        java.util.Arrays.fill(b, off, off + n, (byte) 0);
        position += n;
        return n;
    }

    @Override
    public int available() {
        return (int) Math.min(Integer.MAX_VALUE, length - position);
    }

    @Override
    public boolean markSupported() {
        return true;
    }

    @Override
    public synchronized void mark(int readLimit) {
        mark = position;
    }

    @Override
    public synchronized void reset() {
        position = mark;
    }
}
