/*
 * Describes a metadata document type, split into an optional namespace and a type name, along with
 * the access records parsed from its acl elements. parse does the splitting, and equals compares
 * both parts without regard to case.
 */
package app.asset;

import java.util.List;

public class MetadataDocument {

    private String namespace;
    private String type;

    private List acl;

    public MetadataDocument() {
        // empty
    }

    public MetadataDocument(String document, List acl) {
        this();
        parse(document);
        setAcl(acl);
    }

    private void setAcl(List acl) {
        this.acl = AccessRecord.parseInheritedList(acl);
    }

    public MetadataDocument parse(String value) {

        String ns = null;
        String ty = null;

        // Splits at the first colon only: "a:b:c" gives namespace "a" and type "b:c", while "doc"
        // gives a null namespace and type "doc".
        int i = value.indexOf(':');
        if (i != -1) {
            ns = value.substring(0, i);
            ty = value.substring(i + 1);
        } else {
            ty = value;
        }
        setNamespace(ns);
        setType(ty);

        return this;
    }

    public String getNamespace() {
        return this.namespace;
    }

    public MetadataDocument setNamespace(String namespace) {
        this.namespace = namespace;
        return this;
    }

    public String getType() {
        return this.type;
    }

    public MetadataDocument setType(String type) {
        this.type = type;
        return this;
    }

    @Override
    public String toString() {
        return "MetadataDocument [namespace()=" + getNamespace() + ", type()=" + getType() + "]";
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MetadataDocument)) {
            return false;
        }
        MetadataDocument instance = (MetadataDocument) obj;
        // A null namespace equals only another null namespace. The non-short-circuit & evaluates
        // the type comparison even when the namespaces differ.
        if ((instance.getNamespace() == null ? getNamespace() == null : instance.getNamespace().equalsIgnoreCase(getNamespace())) & instance.getType().equalsIgnoreCase(getType())) {
            return true;
        }
        return false;
    }

}
