package app.asset;

/**
 * Turns the description of a server event of a type into the event; null drops it.
 */
public interface EventParser extends EventListener {

    ModelEvent parseEvent(String type, XmlElement e);
}
