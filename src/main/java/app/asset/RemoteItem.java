package app.asset;

/**
 * Items from a remote namespace view.
 *
 */
public class RemoteItem extends NamespaceNode {

	/**
	 * There is no parent. Access and visibility are applied again when the entry's fetch result
	 * reaches ItemResultHandler.
	 */
	public RemoteItem(NamespaceEntry node, boolean isReadOnly, ItemCallback callback) {
		super(null, node, isReadOnly, callback);
		
		// We need to interrogate the backing asset.
		// Check for permissions and data content
		node.addCallback(new ItemResultHandler(this, callback));
	}
}
