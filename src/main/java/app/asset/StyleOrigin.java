package app.asset;

/**
 * Where styles come from. Each origin numbers its styles in the order they are made, so that of
 * two equally specific styles the later one wins.
 */
public class StyleOrigin {

    /** Styles made by the program and by its forms. */
    public static final StyleOrigin DEFAULT = new StyleOrigin();

    private int sequence;

    public synchronized int nextSequence() {
        return sequence++;
    }
}
