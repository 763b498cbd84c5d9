package app.asset;

import java.io.IOException;
import java.io.InputStream;

/**
 * An input stream that may know its length, how far it has been read, and the content type of its
 * bytes. -1 stands for a length or position that is not known.
 */
public abstract class ByteSource extends InputStream {
    private String contentType;

    public long getLength() {
        return -1;
    }

    public long getPosition() {
        return -1;
    }

    /**
     * The bytes still to be read, or -1 when the length or the position is not known.
     */
    public long remaining() {
        long length = getLength();
        long position = getPosition();
        return length < 0 || position < 0 ? -1 : length - position;
    }

    /**
     * Whether the stream knows the size of the bytes it was made from, before any decoding.
     */
    public boolean hasSourceSize() {
        return false;
    }

    public long getSourceSize() {
        return -1;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * Reads to the end of the stream and returns the number of bytes skipped.
     */
    public long skipRemaining() throws IOException {
        byte[] buffer = new byte[8192];
        long skipped = 0;
        for (int n = read(buffer); n != -1; n = read(buffer)) {
            skipped += n;
        }
        return skipped;
    }

    /**
     * The times (milliseconds since the epoch) of the first and the last read, -1 when the stream
     * does not record them.
     */
    public long getFirstRead() {
        return -1;
    }

    public long getLastRead() {
        return -1;
    }
}
