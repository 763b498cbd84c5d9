package arc.network;

import java.io.EOFException;

/**
 * The stream ended before the expected number of bytes had been read.
 */
public class ExEOS extends EOFException {

    public ExEOS() {
        super("Unexpected end of stream");
    }
}
