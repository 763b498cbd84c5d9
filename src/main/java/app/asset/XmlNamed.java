package app.asset;

/**
 * Something with an XML name: a qualified name such as <code>ns:name</code>, and its local part.
 */
public interface XmlNamed {

    public String getQualifiedName();

    public String getLocalName();
}
