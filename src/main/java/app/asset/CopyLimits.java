package app.asset;

/**
 * Buffer limits of a stream copy. With doubleBuffer, copies longer than chunkThreshold (when one is
 * set, i.e. not negative) read and write through two buffers at once.
 */
public class CopyLimits {
    public boolean doubleBuffer = true;
    public long chunkThreshold = -1L;
    public long minBufferSize = 512L;
    public long maxBufferSize = Long.MAX_VALUE;

    public boolean hasChunkThreshold() {
        return chunkThreshold >= 0;
    }
}
