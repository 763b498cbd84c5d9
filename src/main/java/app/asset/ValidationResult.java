package app.asset;

import javafx.application.Platform;

/**
 * The outcome of validating a field or a form: valid, or not with a message saying why. A field's
 * checks settle it with pass or fail, maybe later and from another thread; the field hears of it
 * on the JavaFX thread. As a ConfigSource it is ready when valid, and its source name is the message.
 */
public class ValidationResult implements ConfigSource {

    private final FormItem2 field;
    private int waiting;
    private boolean done;
    private String message;

    /**
     * A settled result: valid when the message is null.
     */
    public ValidationResult(String message) {
        this.field = null;
        this.done = true;
        this.message = message;
    }

    /**
     * The result of a field's checks, settled once each has passed or one has failed.
     */
    ValidationResult(FormItem2 field, int checks) {
        this.field = field;
        this.waiting = checks;
    }

    public synchronized void pass() {
        if (done) {
            return;
        }
        waiting--;
        if (waiting <= 0) {
            settle(null);
        }
    }

    public synchronized void fail(String message) {
        if (done) {
            return;
        }
        settle(message);
    }

    private void settle(String message) {
        this.done = true;
        this.message = message;
        if (field.validating || Platform.isFxApplicationThread()) {
            field.settled(this);
        } else {
            UiThread.runLater(() -> field.settled(this));
        }
    }

    public boolean isDone() {
        return done;
    }

    public boolean isValid() {
        return done && message == null;
    }

    @Override
    public boolean isReady() {
        return isValid();
    }

    @Override
    public String getSourceName() {
        return message;
    }
}
