package app.asset;

/**
 * Something that happened on the server to an object of the model, named by the type of the
 * object and its id (a path, an asset id ...). The time is when the client got to know of it.
 */
public class ModelEvent {

    private String type;
    private String id;
    private final long timestamp = System.currentTimeMillis();

    public ModelEvent() {
    }

    public ModelEvent(String type, String id) {
        this.type = type;
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
