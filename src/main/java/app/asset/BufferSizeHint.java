package app.asset;

/**
 * A stream that knows the buffer size it is best read with.
 */
public interface BufferSizeHint {

    int preferredBufferSize();
}
