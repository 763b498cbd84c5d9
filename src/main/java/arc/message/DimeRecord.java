package arc.message;

import java.io.IOException;

/**
 * One record of a DIME (Direct Internet Message Encapsulation) message: its data is read in turn,
 * and release() hands the record back once it is no longer needed.
 */
public abstract class DimeRecord {

    /**
     * The bytes do not form a valid DIME record.
     */
    public static class ExInvalidDIMEFormat extends IOException {
        public ExInvalidDIMEFormat(String message) {
            super(message);
        }
    }

    public abstract long getLength();

    public abstract long getPosition();

    public abstract int read() throws IOException;

    public abstract int read(byte[] b, int off, int len) throws IOException;

    public abstract void release() throws IOException;
}
