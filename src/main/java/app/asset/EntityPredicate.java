package app.asset;

/**
 * A test on one item of a collection, as CollectionUtils filters and selects with it.
 */
public abstract class EntityPredicate {

    public abstract boolean matches(Object item);
}
