package app.asset;

/**
 * Looks up the metadata documents that a namespace gives its assets (its asset-meta), as a
 * MetadataFormHolder.
 */
public class AssetImportTask {

    private final NamespaceRef namespace;

    public AssetImportTask(NamespaceRef namespace) {
        this.namespace = namespace;
    }

    /**
     * A chain that describes the namespace and completes with its MetadataFormHolder.
     */
    public TaskChain buildTask() {
        return new TaskChain() {
            @Override
            protected void execute() {
                namespace.fetch(details -> complete(new MetadataFormHolder(((NamespaceDetails)details).getAssetMeta())));
            }
        };
    }
}
