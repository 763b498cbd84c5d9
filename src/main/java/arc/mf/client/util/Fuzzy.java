package arc.mf.client.util;

/**
 * A truth value that may not be known: YES, NO, MAYBE (could be either) or UNKNOWN (not yet
 * found out).
 */
public enum Fuzzy {
    YES, NO, MAYBE, UNKNOWN;

    /**
     * @return YES for true, NO for false.
     */
    public static Fuzzy booleanValue(boolean b) {
        return b ? YES : NO;
    }

    /**
     * @return whether this is YES.
     */
    public boolean yes() {
        return this == YES;
    }

    /**
     * @return the opposite: NO for YES, YES for NO; MAYBE and UNKNOWN stay as they are.
     */
    public Fuzzy negative() {
        switch (this) {
            case YES:
                return NO;
            case NO:
                return YES;
            default:
                return this;
        }
    }
}
