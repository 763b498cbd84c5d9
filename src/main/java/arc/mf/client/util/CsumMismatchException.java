package arc.mf.client.util;

import java.io.IOException;

/**
 * The checksum of transferred data differs from the one expected.
 */
public class CsumMismatchException extends IOException {

    public CsumMismatchException(String message) {
        super(message);
    }
}
