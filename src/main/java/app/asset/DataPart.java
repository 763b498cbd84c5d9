package app.asset;

import arc.message.DimeRecord;
import arc.streams.StreamCopy;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.zip.InflaterInputStream;

/**
 * One part of a multipart transfer: a byte stream with its content type, size and encoding. The
 * stream can be consumed once and is null after a complete drain or a timeout.
 */
public class DataPart {

    private String name;
    private int typeId;
    private String contentType;
    private ByteSource stream;
    private long size;
    /**
     * Long.MIN_VALUE marks that the source reported no source size.
     */
    private long sourceSize = Long.MIN_VALUE;
    private Object userData;
    private int encoding;
    private String label;
    private List listeners;

    public DataPart(int typeId, String metatype, ByteSource stream)
            throws IOException {
        // Encoding 1 means the bytes are used exactly as they arrive.
        this(typeId, metatype, stream, 1);
    }

    public DataPart(int typeId, String metatype, ByteSource stream,
            int encoding) throws IOException {
        // A known size of -1 asks the main constructor to take the size from the stream.
        this(typeId, metatype, stream, -1, encoding);
    }

    public DataPart(int typeId, String metatype, ByteSource stream,
            long knownSize, int encoding) throws IOException {
        // The source size is captured before any decoding wrapper replaces the stream, so it
        // describes the raw bytes.
        if (stream != null && stream.hasSourceSize()) {
            this.sourceSize = stream.getSourceSize();
        }
        // Encoding 2 goes through DecodingStreams and 3 is inflated with java.util.zip. Any other
        // value leaves the stream untouched.
        switch (encoding) {
        case 2:
            stream = DecodingStreams.decode(stream);
            break;
        case 3:
            stream = new StreamWrapper(new InflaterInputStream(stream));
            break;
        default:
            break;
        }

        this.stream = stream;
        this.size = knownSize;

        // Pass the content type on to the stream
        if (this.stream != null) {
            this.stream.setContentType(metatype);
            // The fallback size is the length of the possibly wrapped stream (-1 when unknown).
            if (this.size == -1) {
                this.size = this.stream.getLength();
            }
        }
        this.typeId = typeId;
        this.contentType = metatype;
        this.userData = null;
        this.name = null;
        this.encoding = encoding;
        this.label = null;

    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContentType() {
        return this.contentType;
    }

    public long getSize() {
        return this.size;
    }

    public ByteSource getStream() throws DimeRecord.ExInvalidDIMEFormat,
            IOException {
        return this.stream;
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }

    public int getEncoding() {
        return this.encoding;
    }

    /*
     * Read the remaining bytes of the stream, up to a 1 second timeout, and
     * then close the stream down.
     */
    public void finish() throws DimeRecord.ExInvalidDIMEFormat, IOException {
        drain(1000);
    }
    
    /*
     * Read the remaining bytes of the stream, up to a timeout, and then close
     * the stream down.
     */
    public boolean drain(long timeout) throws IOException {
        // Returns true when nothing is left to read. On a full read this method closes and clears
        // the stream itself; on timeout readWithin has already closed it.
        if (this.stream == null) {
            return true;
        }
        boolean complete = readWithin(timeout);
        if (complete) {
            this.stream.close();
            this.stream = null;
            return true;
        } else {
            return false;
        }

    }

    /*
     * Read data from the stream, for up to a set number of milliseconds. The
     * remaining contents are ignored.
     * 
     * Returns true if the whole data stream was read. false if the stream might
     * still have remaining data to be read.
     */
    protected boolean readWithin(long limit) {
        // A length of -1 is treated as unbounded. The loop then ends only at end of stream, at the
        // time limit, or on an error.
        if (this.stream == null) {
            return true;
        }
        long start = Clock.now();
        try {
            // Read and discard the remaining bytes
            long toRead = this.stream.getLength();
            if (toRead == -1) {
                toRead = Long.MAX_VALUE; // Guess an "unlimited" read.
            }
            if (toRead > 0) {
                int len = 1024;
                byte[] b = new byte[len];
                int stepRead = 0;
                while (toRead > 0) {
                    // Each read asks for at most 1024 bytes, fewer near the end. For example, 2500
                    // remaining gives reads of 1024, 1024 and 452.
                    len = (int) ((toRead > b.length) ? b.length : toRead);
                    stepRead = this.stream.read(b, 0, len);
                    // End of stream counts as complete even if fewer bytes arrived than the length
                    // promised.
                    if (stepRead == -1) {
                        return true;
                    }
                    if (stepRead > 0) {
                        toRead -= stepRead;
                        if (toRead == 0) {
                            return true;
                        }
                    }

                    // If we are still going after the time limit, stop...
                    if ((Clock.now() - start) > limit) {
                        this.stream.close();
                        this.stream = null;
                        return false;
                    }
                }
            }
            return true;
        } catch (Throwable e) {
            // Any error leaves the part marked as not fully read, with the stream closed.
            if (this.stream != null) {
                try {
                    this.stream.close();
                } catch (Throwable ignored) {
                    // The stream is released regardless.
                }
                this.stream = null;
            }
            return false;
        }
    }

    protected void fireCompleted() {
        if (this.listeners != null) {
            for (Iterator i = this.listeners.iterator(); i.hasNext();) {
                ((DataPartListener) i.next()).onCompleted(this);
            }
        }
    }

    private void fireFailed(Throwable t) {
        if (this.listeners != null) {
            for (Iterator i = this.listeners.iterator(); i.hasNext();) {
                ((DataPartListener) i.next()).onFailed(this, t);
            }
        }
    }

    /**
     * onCompleted fires only after the copy returns. onFailed fires for any throwable, which is
     * then rethrown unchanged.
     */
    public final long writeTo(OutputStream os, CopyProgress progress)
            throws DimeRecord.ExInvalidDIMEFormat, IOException {
        try {
            long len = copyTo(os, progress);
            fireCompleted();
            return len;
        } catch (Throwable t) {
            fireFailed(t);
            throw t;
        }
    }

    /**
     * Subclasses override this to supply the bytes. The default copies the current stream as it
     * is.
     */
    protected long copyTo(OutputStream os, CopyProgress progress)
            throws DimeRecord.ExInvalidDIMEFormat, IOException {
        return StreamCopy.copy(getStream(), os, progress);
    }

}
