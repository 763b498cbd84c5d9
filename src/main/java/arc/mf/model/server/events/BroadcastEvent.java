/*
 * A model event for a server broadcast, created with the event name "server.broadcast" and a null
 * second argument to ModelEvent. It holds the priority, message text, recipients, scheduled time
 * and sending user exactly as passed.
 */
package arc.mf.model.server.events;

import app.asset.ModelEvent;
import app.asset.UserRef;

import java.util.Collection;
import java.util.Date;

public class BroadcastEvent extends ModelEvent {

    private Priority priority;
    private String message;
    private Collection recipients;
    private Date scheduledAt;
    private UserRef sender;

    public BroadcastEvent(Priority priority, String message,
            Collection recipients, Date scheduledAt, UserRef sender) {
        super("server.broadcast", null);
        this.priority = priority;
        this.message = message;
        // The recipients collection is kept by reference, so later changes made by the caller show
        // through.
        this.recipients = recipients;
        this.scheduledAt = scheduledAt;
        this.sender = sender;
    }

    /**
     * Urgency of a broadcast message; the server's priority name in upper case.
     */
    public enum Priority {
    }

}
