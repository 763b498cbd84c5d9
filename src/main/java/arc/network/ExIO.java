package arc.network;

import java.io.IOException;

/**
 * A network read or write failure.
 */
public class ExIO extends IOException {

    public ExIO(String message) {
        super(message);
    }
}
