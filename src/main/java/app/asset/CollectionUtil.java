package app.asset;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Collection helpers. A null collection counts as empty, and the add methods create the list on
 * first use. CollectionUtil2, CollectionChecks and ListUtil are other names for this class.
 */
public class CollectionUtil {

    protected CollectionUtil() {
    }

    public static boolean isEmpty(Collection c) {
        return c == null || c.isEmpty();
    }

    public static boolean isNotEmpty(Collection c) {
        return !isEmpty(c);
    }

    public static boolean notEmpty(Collection c) {
        return isNotEmpty(c);
    }

    public static boolean hasItems(Collection c) {
        return isNotEmpty(c);
    }

    /**
     * @return the number of items, 0 for null.
     */
    public static int size(Collection c) {
        return c == null ? 0 : c.size();
    }

    /**
     * @return whether both hold the same items, in any order. Null is the same as empty.
     */
    public static boolean isSameContent(Collection a, Collection b) {
        if (size(a) != size(b)) {
            return false;
        }
        return isEmpty(a) || a.containsAll(b) && b.containsAll(a);
    }

    /**
     * @return a new modifiable list of the items.
     */
    @SafeVarargs
    public static <T> List<T> asList(T... items) {
        return new ArrayList<T>(Arrays.asList(items));
    }

    public static <T> List<T> toList(T[] items) {
        return asList(items);
    }

    public static <T> List<T> listOf(T[] items) {
        return asList(items);
    }

    /**
     * Adds item to list, creating the list when it is null.
     *
     * @return the list.
     */
    public static List add(List list, Object item) {
        if (list == null) {
            list = new ArrayList();
        }
        list.add(item);
        return list;
    }

    public static List addItem(List list, Object item) {
        return add(list, item);
    }

    public static List listOf(List list, Object item) {
        return add(list, item);
    }

    /**
     * Adds the items to list, creating the list when it is null. Null items add nothing.
     *
     * @return the list.
     */
    public static List addAll(List list, Collection items) {
        if (list == null) {
            list = new ArrayList();
        }
        if (items != null) {
            list.addAll(items);
        }
        return list;
    }
}
