package app.asset;

/**
 * Base of the callbacks that take the parsed response of a service request; it does nothing with
 * it.
 */
public class ResponseHandler implements ResponseCallback {

    @Override
    public void responded(Object response) {
    }
}
