package app.asset;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A filter of the metadata that ConstructMetadata found: a document that has a node at the
 * filter's path (its first step names the document's root element) gives an element called "as"
 * holding that node's value, e.g. path "meta/title" and as "name" give the object the name in the
 * document's title. With remove set, the document itself is dropped.
 */
public class MetadataFilter {
    private final String path;
    private final String as;
    private final boolean remove;
    private XmlElement found;
    private List results;

    public MetadataFilter(String path, String as, boolean remove) {
        this.path = path;
        this.as = as;
        this.remove = remove;
    }

    public boolean matches(XmlElement doc) {
        found = doc.findNode(path);
        return found != null;
    }

    /**
     * Makes the results of the node that the last matches call found in document node of file.
     */
    public void apply(XmlElement node, File file) {
        results = null;
        if (as != null) {
            results = new ArrayList();
            results.add(new XmlElement(as, found.getValue()));
        }
    }

    public List getResults() {
        return results;
    }

    public boolean shouldRemove() {
        return remove;
    }
}
