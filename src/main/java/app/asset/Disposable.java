package app.asset;

/**
 * Holds something, such as a subscription, until it is disposed of.
 */
public interface Disposable {

    void dispose();
}
