/*
 * Creates the tree view node for either a namespace or a collection asset. Both constructors build
 * a NamespaceEntry, and the default constructor starts at NamespaceEntry.ROOT. The loaded flag and
 * item callback are passed into the node that createView makes.
 */
package app.asset;

public class AssetProvider implements NodeFactory {

    private NamespaceEntry namespaceEntry;
    private CollectionItem asset;

    private boolean loaded = false;

    private ItemCallback callback;

    public AssetProvider() {
        this(NamespaceEntry.ROOT);
    }

    public AssetProvider(NamespaceRef namespace) {
        this.namespaceEntry = new NamespaceEntry(namespace);
    }

    @Override
    public ItemNode createView() {
        ItemNode node = null;

        // The namespace entry wins when both are set, and null is returned when neither is.
        if (this.namespaceEntry != null) {
            node = new RemoteItem(this.namespaceEntry, this.isLoaded(), this.callback);
        }
        else if (this.asset != null) {
            node = new CollectionAsset(this.asset, this.isLoaded(), this.callback);
        }

        return node;
    }

	public boolean isLoaded() {
		return this.loaded;
	}
}
