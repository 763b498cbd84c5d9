package app.asset;

/**
 * Is told of each block of bytes a copy writes.
 */
public interface ByteCountSink {

    void add(long count);
}
