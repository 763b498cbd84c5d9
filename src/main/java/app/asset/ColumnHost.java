package app.asset;

/**
 * A document that its parts are added to as columns, one below the other.
 */
public interface ColumnHost {

    TextColumn addColumn();
}
