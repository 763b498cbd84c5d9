package app.asset;

import java.io.IOException;
import java.io.InputStream;

/**
 * A reply handler that takes a fetched content together with the call's result.
 */
public abstract class AbstractFetchCallback implements ReplyHandler {

    /**
     * Takes at most one output: the content fetched.
     */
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

    /**
     * An output that comes without the call's result (through a cluster node).
     */
    @Override
    public void handle(ByteSource stream, String contentType) throws IOException {
        handleFetch(null, stream);
    }

    /**
     * Keeps no bytes: the content went to onContent.
     */
    @Override
    public InputStream openStream() {
        return InputStream.nullInputStream();
    }

    public void handleFetch(XmlElement result, ByteSource content) throws IOException {
        onContent(result, content);
    }

    protected abstract void onContent(XmlElement meta, ByteSource data) throws IOException;
}
