package arc.mf.model.asset.document;

import app.asset.MetadataNamespace;
import app.asset.XmlElement;
import arc.function.VariableList;

/**
 * A metadata document type as asset.doc.type.describe gives it: its namespace, its name and the
 * type element with its definition.
 */
public class MetadataDocument {

    private MetadataNamespace namespace;
    private String name;
    private XmlElement docType;

    /**
     * From the type element, whose @name is the qualified name.
     */
    public MetadataDocument(XmlElement docType) {
        this(new MetadataNamespace(namespaceOf(docType.selectText("@name"))), nameOf(docType.selectText("@name")));
        this.docType = docType;
    }

    public MetadataDocument(MetadataNamespace namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public MetadataNamespace getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    /**
     * "ns:name", or the bare name in the default namespace: the name that metadata elements of
     * this type carry.
     */
    public String getQualifiedName() {
        return namespace.isDefaultNamespace() ? name : namespace.getNamespace() + ":" + name;
    }

    /**
     * The description of the type, or null.
     */
    public String getDescription() {
        return docType == null ? null : docType.selectText("description");
    }

    /**
     * The definition element of the type, or null.
     */
    public XmlElement getDefinition() {
        return docType == null ? null : docType.findNode("definition");
    }

    public void setDocType(XmlElement docType) {
        this.docType = docType;
    }

    /**
     * The element of the definition that the first step names, or null.
     */
    public Object resolve(VariableList steps) {
        return docType == null ? null : docType.findNode("definition/" + steps.getAt(0));
    }

    /**
     * The part before the first colon; null without one.
     */
    public static String namespaceOf(String qualifiedName) {
        int i = qualifiedName.indexOf(':');
        return i == -1 ? null : qualifiedName.substring(0, i);
    }

    /**
     * The part after the first colon; all of it without one.
     */
    public static String nameOf(String qualifiedName) {
        return qualifiedName.substring(qualifiedName.indexOf(':') + 1);
    }
}
