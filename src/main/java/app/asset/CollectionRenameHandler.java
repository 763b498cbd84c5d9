/*
 * Applies a fetched asset after a rename by rebuilding the node's entry and reporting the node as
 * changed.
 */
package app.asset;

class CollectionRenameHandler implements TypedCallback {

	final TreeListener listener;
	final CollectionAsset parent;

	CollectionRenameHandler(CollectionAsset parent, TreeListener listener) {
		
		this.parent = parent;
		this.listener = listener;
	}

	public void onRenamed(Asset asset) {

		this.parent.setNode(new CollectionItem(asset));
		this.listener.nodeChanged(this.parent);
	}

	@Override
	public void handle(Object result) {
		onRenamed((Asset) result);
	}
}
