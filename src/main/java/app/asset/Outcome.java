package app.asset;

/**
 * Mutable boolean holder used to move values from callbacks to callers.
 */
public class Outcome {

    private boolean value = false;

    public boolean getValue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }
}
