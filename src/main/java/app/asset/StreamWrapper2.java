package app.asset;

/**
 * The output stream handle of the request that the current thread is sending.
 */
public final class StreamWrapper2 {
    private static final ThreadLocal<OutputStreamHandle> current = new ThreadLocal<>();

    private StreamWrapper2() {
    }

    /**
     * Makes handle the current thread's handle and returns the one it replaces, so that the
     * caller can put that one back afterwards.
     */
    public static OutputStreamHandle wrap(OutputStreamHandle handle) {
        OutputStreamHandle previous = current.get();
        current.set(handle);
        return previous;
    }
}
