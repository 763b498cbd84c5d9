package app.asset;

/**
 * Lets a stream copy be aborted: the copy asks isAborted() each time checkInterval() bytes have
 * been read.
 */
public interface CopyProgress {

    long checkInterval();

    boolean isAborted();
}
