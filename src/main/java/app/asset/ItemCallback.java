package app.asset;

/**
 * Callback interface for completion events.
 *
 */
public interface ItemCallback {

	/**
	 * Item operation completed.
	 * @param	item		Operation item.
	 */
	public void accept(ItemNode item);
	
}
