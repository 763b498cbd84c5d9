package app.asset;

/**
 * Tried on values one by one; records the index of a value that matches.
 */
public interface Matcher {

    /**
     * @return false when the value matched (its index is then recorded), true when it did not
     */
    boolean recordIfMatches(String value, int index);
}
