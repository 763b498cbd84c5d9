package app.asset;

/**
 * Is told when a call (server generation, request number) is sent.
 */
public interface ProgressTracker {

    void begin(int serverGen, long seq);
}
