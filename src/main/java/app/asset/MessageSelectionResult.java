package app.asset;

/**
 * A selection that is not ready, with the message a dialog shows in place of going on.
 */
public class MessageSelectionResult implements ConfigSource {

    private final String message;

    public MessageSelectionResult(String message) {
        this.message = message;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public String getSourceName() {
        return message;
    }
}
