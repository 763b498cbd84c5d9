package app.asset;

import java.util.List;

/**
 * Takes the server events that match its criteria while it is registered on the EventBus.
 */
public interface EventSubscriber {

    /**
     * The criteria (EventFilter) of the events it takes.
     */
    List getEvents();

    void onEvent(Event event);
}
