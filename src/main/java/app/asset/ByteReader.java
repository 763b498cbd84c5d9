package app.asset;

/**
 * Reads big-endian values from a byte array at a given index, the order in which
 * {@link ByteUtil} writes them.
 */
public final class ByteReader {

    private ByteReader() {
    }

    public static byte readByte(byte[] b, int n) {
        return b[n];
    }

    public static short readShort(byte[] b, int n) {
        return (short) (((b[n] & 0xff) << 8) | (b[n + 1] & 0xff));
    }

    public static int readInt(byte[] b, int n) {
        return ((b[n] & 0xff) << 24) | ((b[n + 1] & 0xff) << 16) | ((b[n + 2] & 0xff) << 8) | (b[n + 3] & 0xff);
    }

    public static long readLong(byte[] b, int n) {
        return ((long) readInt(b, n) << 32) | (readInt(b, n + 4) & 0xffffffffL);
    }

    /**
     * Writes val big-endian into four bytes at n, so that {@link #readInt(byte[], int)} reads it back.
     */
    public static void writeInt(byte[] b, int n, int val) {
        b[n] = (byte) (val >> 24);
        b[n + 1] = (byte) (val >> 16);
        b[n + 2] = (byte) (val >> 8);
        b[n + 3] = (byte) val;
    }
}
