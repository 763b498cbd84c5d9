package app.asset;

import java.io.IOException;

/**
 * An input of a call: its bytes, content type and checksum. A stream that supports mark is
 * rewound for a resend. Nothing in the program gives an input a source, store or offset.
 */
public class Attachment {
    private final String contentType;
    private ByteSource stream;
    private final Long checksum;

    public Attachment(String contentType, ByteSource stream, Long checksum) {
        this.contentType = contentType;
        this.stream = stream;
        this.checksum = checksum;
        if (stream != null && stream.markSupported()) {
            stream.mark(Integer.MAX_VALUE);
        }
    }

    public String getContentType() {
        return contentType;
    }

    /**
     * The bytes, or null once closed.
     */
    public ByteSource getStream() {
        return stream;
    }

    /**
     * The number of bytes, -1 when not known.
     */
    public long getSize() {
        return stream == null ? -1 : stream.getLength();
    }

    public boolean hasChecksum() {
        return checksum != null;
    }

    public Long getChecksum() {
        return checksum;
    }

    public String getSource() {
        return null;
    }

    public String getStore() {
        return null;
    }

    /**
     * The extension of the file that the bytes come from, null when they come from no file or
     * its name has none.
     */
    public String getExtension() {
        return stream instanceof FileByteSource ? PathUtil.getExtension(((FileByteSource) stream).getFile().getName()) : null;
    }

    public long getOffset() {
        return 0;
    }

    public boolean cannotRetry() {
        return stream == null || !stream.markSupported();
    }

    /**
     * Rewinds the bytes for a resend, when they can be.
     */
    public void reset() throws IOException {
        if (!cannotRetry()) {
            stream.reset();
        }
    }

    public void close() throws IOException {
        if (stream != null) {
            stream.close();
            stream = null;
        }
    }
}
