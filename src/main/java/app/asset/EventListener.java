package app.asset;

/**
 * What is registered for a type of server event.
 */
public interface EventListener {
}
