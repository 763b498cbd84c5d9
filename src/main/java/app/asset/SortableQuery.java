package app.asset;

/**
 * Implemented by queries that can carry a sort order.
 */
public interface SortableQuery {


	/**
	 * Return the sort order. May return null.
	 */
	public SortOrder getSortOrder();
}
