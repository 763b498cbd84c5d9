package app.asset;

import java.util.Collection;
import java.util.List;
import java.util.Objects;

/**
 * A document type read from an XML definition. Identity is the namespace plus the type name; every
 * other field is ignored by equals and hashCode.
 */
public class DocType {

    /**
     * The namespace this document type is defined within.
     */
    AssetModelRef namespace;

    /**
     * Type name, without the namespace.
     */
    private String type;

    private String mimeType;

    /**
     * Whether this document is meant to be at the root of the document tree.
     */
    private boolean root;

    private boolean collection;

    private boolean anonymousCollection;

    /**
     * Whether this is a system document.
     */
    private boolean system;


    /**
     * Singular label. If undefined, the type name is used.
     */
    private String labelSingular;

    /**
     * Plural label. If undefined, the type name is used.
     */
    private String labelPlural;

    /**
     * Additional description of document type.
     */
    private String description;

    /**
     * Services used for inserting, updating, and removing
     * instances of these documents.
     */
    private String createService;
    private String updateService;
    private String destroyService;

    private String namespaceName;

    private java.util.Collection alternateIds;

    private List metadata;

    /**
     * The metadata that can exist in these documents.
     */
    private java.util.List metadataDefinitions;

    /**
     * The elements used to define the document identity.
     */
    private java.util.Collection identity;

    private java.util.Collection search;

    private java.util.List summary;

    private java.util.List query;

    /**
     * Services from the document definition that apply to assets.
     */
    private java.util.List activeServices;

    /**
     * Services from the document definition that do not apply to assets.
     */
    private java.util.List inactiveServices;


    protected DocType(AssetModelRef namespace, XmlElement d) {
        this.namespace = namespace;
        type = d.selectText("@type");
        root = d.getBooleanOrDefault("@root", false);

        mimeType = d.selectText("mimetype");

        collection = d.getBooleanOrDefault("collection", false);
        // The anonymous flag is read only for collections, so a non-collection is never anonymous,
        // whatever the attribute says.
        anonymousCollection = collection ? d.getBooleanOrDefault( "collection/@anonymous", false) : false;

        system = d.getBooleanOrDefault( "@system", false);

        // Both labels fall back to the type name when the element is absent.
        labelSingular = d.getTextOrDefault( "label-singular", type);
        labelPlural = d.getTextOrDefault( "label-plural", type);

        description = d.selectText("description");

        createService = d.selectText("create-service");
        updateService = d.selectText("update-service");
        destroyService = d.selectText("destroy-service");

        namespaceName = d.selectText("namespace");

        alternateIds = d.selectValues("alternate-id");

        Collection members = d.selectValues("member");
        // When no member values come back, metadata stays null. Each member name becomes an entity
        // in this type's namespace.
        if (members!=null)
            metadata = CollectionUtils.transform(members, new DocRefFactory(this));

        metadataDefinitions = parseMetadata(d);

        identity = d.selectValues("identity");

        search = d.selectValues("search");

        summary = d.selectFiltered("summary", new SummaryParser(this));
        query = d.selectFiltered("query", new QueryParser(this));

        // The same service elements are read twice. Each parser returns null for a service that
        // belongs in the other list, splitting them on getAppliesToAssets.
        activeServices = d.selectFiltered("service", new ActiveServiceParser(this));
        inactiveServices = d.selectFiltered("service", new InactiveServiceParser(this));
    }


    private static List parseMetadata(XmlElement entries) {
        return entries.selectFiltered("metadata", new MetadataDefinitionParser2());
    }


    public AssetModelRef getNamespace() {
        return namespace;
    }


    public String getType() {
        return type;
    }

    /**
     * For example, namespace "a" and type "b" give "a:b". The namespace must be set.
     */
    public String getQualifiedType() {
        return getNamespace().getName() + ":"+getType();
    }

    public boolean isRoot() {
        return root;
    }

    public String getLabelSingular() {
        return labelSingular;
    }


    public String getDescription() {
        return description;
    }

    /**
     * Returns the parsed metadata definitions, not the member entities held in metadata.
     */
    public List getMetadata() {
        return metadataDefinitions;
    }


    @Override
    public String toString() {
        return getLabelSingular();
    }

    @Override
    public int hashCode() {
        return Objects.hash(namespace, type);
    }

    @Override
    public boolean equals(Object obj) {
        if (this==obj)
            return true;
        if(!(obj instanceof DocType))
            return false;
        DocType that = (DocType)obj;
        return (Objects.equals(this.namespace,that.namespace) && Objects.equals(this.type,that.type));
    }

}
