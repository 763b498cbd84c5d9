package app.asset;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Builds new lists from collections through a {@link Factory} (each item mapped) and an
 * {@link EntityPredicate} (items kept). A null collection gives an empty list.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    /**
     * @return the factory's result for each item, in order.
     */
    public static <T> List<T> map(Collection items, Factory factory) {
        return filterAndTransform(items, null, factory);
    }

    public static <T> List<T> transform(Collection items, Factory factory) {
        return map(items, factory);
    }

    /**
     * @return the items the predicate matches, in order.
     */
    public static <T> List<T> filter(Collection items, EntityPredicate predicate) {
        return filterAndTransform(items, predicate, null);
    }

    public static <T> List<T> select(Collection items, EntityPredicate predicate) {
        return filter(items, predicate);
    }

    public static <T> List<T> select(Collection items, EntityPredicate predicate, Factory factory) {
        return filterAndTransform(items, predicate, factory);
    }

    /**
     * @return the factory's result for each item the predicate matches. A null predicate keeps
     *         every item, a null factory keeps the item itself.
     */
    public static <T> List<T> filterAndTransform(Collection items, EntityPredicate predicate, Factory factory) {
        List<T> result = new ArrayList<T>();
        if (items != null) {
            for (Object item : items) {
                if (predicate == null || predicate.matches(item)) {
                    result.add((T) (factory == null ? item : factory.create(item)));
                }
            }
        }
        return result;
    }

    /**
     * @return the items that are instances of type, in order.
     */
    public static <T> List<T> filter(Collection items, Class<T> type) {
        List<T> result = new ArrayList<T>();
        if (items != null) {
            for (Object item : items) {
                if (type.isInstance(item)) {
                    result.add(type.cast(item));
                }
            }
        }
        return result;
    }

    public static <T> List<T> ofType(Collection items, Class<T> type) {
        return filter(items, type);
    }
}
