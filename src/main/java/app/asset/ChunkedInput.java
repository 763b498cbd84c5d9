package app.asset;

/**
 * An input that delivers its data in chunks: a copy writes out what it has read once the input
 * says that the current chunk is done.
 */
public interface ChunkedInput {

    boolean shouldContinueRead();
}
