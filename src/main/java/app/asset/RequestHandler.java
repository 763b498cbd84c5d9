package app.asset;

/**
 * A request handler.
 * 
 *
 */
public interface RequestHandler {

    /**
     * Session passes this the call that failed because its session expired.
     */
    public abstract void handle(ServiceCall rm);
}
