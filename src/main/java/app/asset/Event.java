package app.asset;

/**
 * A model event that subscriptions select by filter.
 */
public class Event extends ModelEvent {

    public Event() {
    }

    public Event(String type, String id) {
        super(type, id);
    }

    /**
     * The filter's type and id must both be the event's.
     */
    public boolean matches(EventFilter filter) {
        return filter != null && getType().equals(filter.getType()) && getId().equals(filter.getId());
    }
}
