/*
 * Marker object that keeps a namespace reference as its root.
 */
package app.asset;

public class DocHolder implements Marker {

    private NamespaceRef root;

    public DocHolder(NamespaceRef namespace) {

        root = namespace;
    }

}
