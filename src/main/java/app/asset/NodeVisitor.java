package app.asset;

/**
 * Visits the nodes of an element tree (see XmlElement.accept). Returning false stops the walk.
 */
public interface NodeVisitor {

    public boolean visit(XmlNode node);
}
