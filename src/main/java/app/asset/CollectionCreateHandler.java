/*
 * Handles the resolved pair from a create event. It updates the parent's access state from the
 * collection's visibility and adds the new member as a child through the tree listener.
 */
package app.asset;

import java.util.List;

class CollectionCreateHandler implements ListListener {

	final TreeListener listener;
	final CollectionAsset parent;

	CollectionCreateHandler(CollectionAsset parent, TreeListener listener) {
		
		this.parent = parent;
		this.listener = listener;
	}

	@Override
	public void onList(List assets) {

		// Index 0 holds the resolved collection and index 1 the new member, in the order onCreate
		// puts them in the list.
		Asset collectionAsset = (Asset) assets.get(0);
		CollectionItem collection = new CollectionItem(collectionAsset);
		
		this.parent.setAccessState(collection.getFuzzyVisible().negative());

		Asset itemAsset = (Asset) assets.get(1);
		CollectionItem item = new CollectionItem(itemAsset);
		
		this.listener.addChild(this.parent, new CollectionAsset(this.parent, item, this.parent.getCallback()), -1);
	}
}
