package app.asset;

/**
 * Tells a BooleanCallback how a request went: a Boolean response as it is, any other response as
 * true, and no response (a failed call) as false.
 */
public class BoolCallbackAdapter extends ResponseHandler {

    private final BooleanCallback callback;

    public BoolCallbackAdapter(BooleanCallback callback) {
        this.callback = callback;
    }

    @Override
    public void responded(Object response) {
        callback.onResult(response instanceof Boolean ? (Boolean)response : response != null);
    }
}
