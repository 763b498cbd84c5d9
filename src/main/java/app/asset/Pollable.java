package app.asset;

/**
 * Something that is polled at a fixed interval until it is cancelled.
 */
public interface Pollable {

    void cancel();

    /**
     * @return false once there is nothing more to poll.
     */
    boolean poll();

    int getIntervalSeconds();
}
