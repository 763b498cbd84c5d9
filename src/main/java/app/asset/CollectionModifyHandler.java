/*
 * Applies a fetched asset after a modify event. It rebuilds the node's entry, reapplies access and
 * visibility, and tells the listener the node changed.
 */
package app.asset;

class CollectionModifyHandler implements TypedCallback {

	final CollectionAsset parent;
	final TreeListener listener;

	CollectionModifyHandler(CollectionAsset parent, TreeListener listener) {
		this.parent = parent;
		this.listener = listener;
	}

	public void onModified(Asset asset) {
	
		// The entry is replaced first, so access and visibility below are computed from the
		// fetched asset.
		this.parent.setNode(new CollectionItem(asset));
		
		// Update the node in the panel
		this.parent.applyAccess(this.parent.getEntry(), this.parent.getCallback());
		this.parent.applyVisibility(this.parent.getEntry(), this.parent.getCallback());
		
		this.listener.nodeChanged(this.parent);
	}

	@Override
	public void handle(Object result) {
		onModified((Asset) result);
	}
}
