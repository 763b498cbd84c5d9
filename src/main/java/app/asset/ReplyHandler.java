package app.asset;

import java.io.IOException;
import java.io.InputStream;

/**
 * Takes the outputs of a call: how many it accepts, how many came, and each one's bytes.
 */
public interface ReplyHandler {

    int getMinOutputs();

    int getMaxOutputs();

    void setCount(int count);

    void handle(ByteSource stream, String contentType) throws IOException;

    /**
     * The bytes of the output taken.
     */
    InputStream openStream() throws IOException;
}
