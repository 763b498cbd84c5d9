package app.asset;

/**
 * A call of a named service, sent on its own thread through Session; the result handler takes the
 * reply or the error.
 */
public class ServerCall extends ServerRequest {

    public ServerCall(String service) {
        super(service);
    }

    /**
     * The arguments, as XML text.
     */
    public ServerCall setInput(String args) {
        setInputName(args);
        return this;
    }

    public ServerCall setHandler(ResultHandler handler) {
        setResultHandler(handler);
        return this;
    }
}
