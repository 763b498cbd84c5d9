package app.asset;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Takes at most one output of a call and keeps its bytes, to be read with openStream.
 */
public class DefaultReplyHandler implements ReplyHandler {

    private byte[] content;

    @Override
    public int getMinOutputs() {
        return 0;
    }

    @Override
    public int getMaxOutputs() {
        return 1;
    }

    @Override
    public void setCount(int count) {
    }

    @Override
    public void handle(ByteSource stream, String contentType) throws IOException {
        content = stream.readAllBytes();
    }

    /**
     * Empty when no output came.
     */
    @Override
    public InputStream openStream() {
        return new ByteArrayInputStream(content == null ? new byte[0] : content);
    }
}
