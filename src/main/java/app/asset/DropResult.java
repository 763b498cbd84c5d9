package app.asset;

import arc.mf.client.util.Fuzzy;

/**
 * Whether an item may be dropped (MAYBE while that is still being found out), and the message
 * shown beside the drag.
 */
public class DropResult {

    public static final DropResult ACCEPT = new DropResult(Fuzzy.YES, null);
    public static final DropResult REJECT = new DropResult(Fuzzy.NO, null);

    private final Fuzzy value;
    private final String message;

    public DropResult(Fuzzy value, String message) {
        this.value = value;
        this.message = message;
    }

    public DropResult(boolean value, String message) {
        this(Fuzzy.booleanValue(value), message);
    }

    public Fuzzy getValue() {
        return value;
    }

    public String getMessage() {
        return message;
    }
}
