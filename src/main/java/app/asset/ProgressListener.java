package app.asset;

/**
 * Follows the progress of a transfer. advance(part, size) starts a part of the given size in
 * bytes; advance(part) ends it.
 */
public interface ProgressListener {

    void advance(int part);

    void advance(int part, long size);
}
