package app.asset;

/**
 * An object capable of receiving values.
 *
 * @see ValueReceiverAdapter
 */
public interface ValueReceiver
{
    /**
     * Receives the provided value.
     */
    void receive(Object v);
}
