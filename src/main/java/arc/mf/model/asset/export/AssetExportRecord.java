package arc.mf.model.asset.export;

/**
 * The record an export leaves on the server (asset.export.record) for the assets it wrote: the
 * record's id and citeable id, model, namespace, note, usage, collection type, and further
 * attributes as XML. A value left null is not sent.
 */
public class AssetExportRecord {

    private String id;
    private String cid;
    private String model;
    private String namespace;
    private String note;
    private String usage;
    private String collectionType;
    private String attributes;

    public String getId() {
        return id;
    }

    public String getCid() {
        return cid;
    }

    public String getModel() {
        return model;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getNote() {
        return note;
    }

    public String getUsage() {
        return usage;
    }

    public String getCollectionType() {
        return collectionType;
    }

    public String getAttributes() {
        return attributes;
    }
}
