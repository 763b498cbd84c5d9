package app.asset;

import java.io.File;

/**
 * An export's reference to assets: made from a where clause (the assets an export selects, its
 * name then set to the source namespace or collection path), or from an asset element as
 * asset.query get-meta or asset.get describe it (@id, namespace, name, path), with what the export
 * learns of it. Nothing in the program marks a reference skipped or gives it a local copy.
 */
public class AssetRef {

    private long id;
    private String where;
    private String namespace;
    private String name;
    private String path;
    private XmlElement metadata;
    private ContentType contentType;
    private ContentRecord content;

    public AssetRef(String where) {
        this.where = where;
    }

    public AssetRef(XmlElement asset) {
        this.id = asset.getLongOrDefault("@id", 0L);
        this.namespace = asset.getText("namespace");
        this.name = asset.getText("name");
        this.path = asset.getText("path");
    }

    public long getId() {
        return id;
    }

    public long getIdValue() {
        return id;
    }

    public String getWhere() {
        return where;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setMetadata(XmlElement metadata) {
        this.metadata = metadata;
    }

    public void setContentType(ContentType contentType) {
        this.contentType = contentType;
    }

    public void setContent(ContentRecord content) {
        this.content = content;
    }

    /**
     * Whether the export fetches the asset's content: it has some.
     */
    public boolean needsContent() {
        return content != null;
    }

    public boolean isSkipped() {
        return false;
    }

    public boolean hasLocalCopy() {
        return false;
    }

    public File getLocalFile() {
        return null;
    }
}
