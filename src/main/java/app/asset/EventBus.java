package app.asset;

import java.util.ArrayList;
import java.util.List;

/**
 * The subscribers to server events, from their registration until they unregister.
 */
public final class EventBus {

    private static final List<EventSubscriber> subscribers = new ArrayList<>();

    private EventBus() {
    }

    public static synchronized void register(EventSubscriber subscriber) {
        subscribers.add(subscriber);
    }

    public static synchronized void unregister(EventSubscriber subscriber) {
        subscribers.remove(subscriber);
    }
}
