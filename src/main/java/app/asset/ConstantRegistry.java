package app.asset;

import java.util.HashMap;
import java.util.Map;

/**
 * The named constants that a value constraint of kind 4 or 5 refers to by key.
 */
public class ConstantRegistry {

    private static final Map constants = new HashMap();

    /**
     * Returns the constant held under the key, or null.
     */
    public static ValueConstraint lookup(String key) {
        return (ValueConstraint)constants.get(key);
    }
}
