package app.asset;

/**
 * Keeps only CollectionItem instances. checkMembers uses it to pick the flag value.
 */
class TypeFilter extends EntityPredicate {

    final DropMoveHandler handler;

    TypeFilter(DropMoveHandler handler) {
        this.handler = handler;
    }

    @Override
    public boolean matches(Object value) {
        return value instanceof CollectionItem;
    }
}
