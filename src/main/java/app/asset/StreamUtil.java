package app.asset;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads and skips exact byte counts. A stream that ends too early gives an EOFException.
 */
public final class StreamUtil {

    private StreamUtil() {
    }

    /**
     * Fills buf from in.
     */
    public static void readFully(InputStream in, byte[] buf) throws IOException {
        int off = 0;
        while (off < buf.length) {
            int n = in.read(buf, off, buf.length - off);
            if (n < 0) {
                throw new EOFException("End of stream after " + off + " of " + buf.length + " byte(s)");
            }
            off += n;
        }
    }

    /**
     * Skips exactly n bytes of in.
     */
    public static void skipFully(InputStream in, long n) throws IOException {
        long left = n;
        while (left > 0) {
            long skipped = in.skip(left);
            if (skipped <= 0) {
                // skip may return 0 before the end: a read tells the end apart.
                if (in.read() < 0) {
                    throw new EOFException("End of stream after " + (n - left) + " of " + n + " byte(s)");
                }
                skipped = 1;
            }
            left -= skipped;
        }
    }
}
