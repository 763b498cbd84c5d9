/*
 * Reads a series of data parts from a network stream. Each part starts with a fixed 16-byte header
 * giving protocol version, encoding flags, body length, a remaining count and the length of the
 * content-type text that follows. next decodes one header, wraps the bytes after it in a
 * length-limited or chunked stream, optionally inflated, and returns that as a DataPart. Every
 * part reads from the same input in turn, and closeAll finishes the current part and then every
 * part still to come.
 */
package app.asset;

import arc.message.DimeRecord;
import arc.network.ExEOS;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class NetworkPacketReader implements PacketReader {

    private InputStream input;
    private int remaining;
    private List extras;
    private int extraIndex;
    private byte[] header;
    private boolean aborted = false;
    private DataPart current;
    private ProgressListener filter;

    public NetworkPacketReader(InputStream is) {
        this.input = new ReadAheadStream(is);
        // -1 means no header has been read yet, which hasNext treats as more parts available.
        this.remaining = -1;
        this.extras = null;
        // Sized to the fixed header: 1 version byte, 1 encoding byte, 8 length bytes, 4 count
        // bytes and 2 content-type length bytes make 16.
        this.header = new byte[16];
        this.current = null;
        this.filter = null;
    }

    @Override
    public boolean hasNext() {
        if (this.remaining == -1) {
            return true;
        }
        if (this.remaining > 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public DataPart next() {
        try {
            int index = 0;
            if (!hasNext()) {
                return null;
            }

            // Decode the packet structure.
            readHeader();
            byte ver = ByteReader.readByte(this.header, index);
            index += 1;
            if (ver != 1) {
                throw new Exception(
                        "Unsupported network protocol version (" + ver + ") received from server.");
            }
            byte encoding = ByteReader.readByte(this.header, index);
            index += 1;
            long length = ByteReader.readLong(this.header, index);
            index += 8;
            // The header's count replaces remaining, so a header carrying 0 makes hasNext false
            // and the next call to next return null.
            this.remaining = ByteReader.readInt(this.header, index);
            index += 4;
            short mimetypeLength = ByteReader.readShort(this.header, index);
            index += 2;
            String contentType;
            if (mimetypeLength == 0) {
                contentType = "content/unknown";
            } else {
                byte[] data;
                // Content-type text of up to 16 bytes reuses the header buffer, which is free once
                // the header fields have been decoded.
                if (mimetypeLength <= this.header.length) {
                    data = this.header;
                } else {
                    data = new byte[mimetypeLength];
                }
                readFully(data, mimetypeLength);
                contentType = new String(data, 0, mimetypeLength, "UTF-8");
            }
            ByteSource dpis;
            // A length of -1 marks a chunked body; any other value limits reading to that many
            // bytes.
            if (length == -1) {
                dpis = new StreamWrapper(new ChunkedInputStream(this.input));
            } else {
                dpis = new LengthLimitedStream(this.input, length);
            }
            if (this.filter != null) {
                dpis = new CountingStream(this.filter, dpis, true);
            }
            int codec = 1;
            // Only bit 0x01 is tested. An encoding byte of 0x03 gives codec 3, which DataPart
            // wraps in an InflaterInputStream, while 0x02 leaves codec 1 with no decoding.
            if ((encoding & 0x01) == 0x01) {
                // Flag 0x01 means the data is deflated
                codec = 3;
            }

            // Create a data input that is complete at this point...
            // But force it to use the decoders if needed...
            DataPart dp = new DataPart(1, contentType, dpis, codec);
            if (this.extras != null) {
                // Pick up the 'extra' data.
                dp.setUserData(this.extras.get(this.extraIndex));
                this.extraIndex += 1; // increment to next data
                if (this.extraIndex == this.extras.size()) {
                    // No longer need the extras
                    this.extras = null;
                }
            }
            this.current = dp;
            return dp;
        } catch (Throwable t) {
            // Pass any failure, checked or not, on to the caller.
            throw rethrow(t);
        }
    }

    private void readHeader() throws IOException {
        readFully(this.header, this.header.length);
    }

    private void readFully(byte[] buffer, int length) throws IOException {
        for (int offset = 0; offset < length;) {
            int read = this.input.read(buffer, offset, length - offset);

            if (read == -1) {
                throw new ExEOS();
            }
            offset += read;
        }
    }

    public int remaining() {
        return this.remaining;
    }

    public void setAborted(boolean value) {
        this.aborted = value;
    }

    public boolean isAborted() {
        return this.aborted;
    }

    @Override
    public void closeAll() throws DimeRecord.ExInvalidDIMEFormat, IOException {
        if (this.current != null) {
            this.current.finish();
        }
        DataPart part;
        for (part = next(); part != null; part = next()) {
            part.finish();
        }
    }

    /**
     * Throws t unchanged. The unchecked cast to T, inferred as RuntimeException, lets checked
     * exceptions leave next without being declared, and the RuntimeException return type lets
     * callers write throw rethrow(t).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }

}
