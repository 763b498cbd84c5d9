package app.asset;

/**
 * Null-safe equality: two nulls are equal, a null never equals an object, otherwise
 * {@link Object#equals(Object)} decides. The other method names are the same test.
 */
public final class ObjectUtil {

    private ObjectUtil() {
    }

    public static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean equals(Object a, Object b) {
        return equal(a, b);
    }

    public static boolean isEqual(Object a, Object b) {
        return equal(a, b);
    }

    public static boolean areEqual(Object a, Object b) {
        return equal(a, b);
    }

    public static boolean valuesEqual(Object a, Object b) {
        return equal(a, b);
    }

    public static boolean same(Object a, Object b) {
        return equal(a, b);
    }
}
