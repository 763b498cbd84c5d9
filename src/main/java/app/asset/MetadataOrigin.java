package app.asset;

/**
 * Where a template's metadata document comes from: the source, tag and namespace that the
 * template names, each of which may be null.
 */
public class MetadataOrigin {

    private String source;
    private String tag;
    private String namespace;

    public MetadataOrigin(String source, String tag, String namespace) {
        this.source = source;
        this.tag = tag;
        this.namespace = namespace;
    }

    public String getSource() {
        return source;
    }

    public String getTag() {
        return tag;
    }

    public String getNamespace() {
        return namespace;
    }
}
