/*
 * Loads a group of metadata documents and answers questions against them. then registers each
 * reference with DocTypeRegistry using a shared countdown, and the listener fires once every load
 * has reported. lookup walks a path through a loaded document's definition. resolve evaluates
 * variables against the document named by the first variable.
 */
package app.asset;

import arc.function.ResolveScope;
import arc.function.VariableList;
import arc.function.VariableResolver;
import arc.mf.model.asset.document.MetadataDocument;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DocumentSet implements VariableResolver, DefinitionLookup {

  private List docRefs;
  /**
   * Number of loads still outstanding; then sets it, and DocumentLoadCallback decrements it.
   */
  int pending;
  /**
   * Loaded documents, keyed by qualified name.
   */
  Map documents;

  public DocumentSet(List docs) {
    docRefs = docs;
    documents=new HashMap();
  }

  public void then(DocumentSetListener listener) {

    // Set before any registration, so each callback decrements from the full count. With an empty
    // list the count is 0, nothing registers, and the listener is never called.
    pending = docRefs.size();

    for(Iterator it=docRefs.iterator(); it.hasNext(); ) {

      MetadataDocumentRef ref = (MetadataDocumentRef)it.next();
      DocTypeRegistry.register(ref.getQualifiedName(), new DocumentLoadCallback(this, listener));
    }
  }

    public MetadataDocument getDocument(String name) {
        return (MetadataDocument)documents.get(name);
    }

    /**
     * The definition of the node at the path: the first node is the element of a document of the
     * set, each next one the element or attribute of that name in the definition of the one
     * before. The callback gets null when the document or a definition is unknown.
     */
    @Override
    public void lookup(PathStack path, DefinitionCallback callback) {
        MetadataDocument doc = getDocument(path.getAt(0).getQualifiedName());
        XmlElement def = doc == null ? null : doc.getDefinition();
        XmlFieldInfo parent = null;
        SchemaNode node = null;
        // For a path doc/a/@b, the loop finds the element named a under the document definition,
        // then the attribute named b under a. Once a step is missing, def becomes null and the
        // callback receives null.
        for (int i = 1; def != null && i < path.size(); i++) {
            XmlNode n = path.getAt(i);
            boolean attribute = n instanceof AttributeNode;
            def = definitionOf(def, attribute ? "attribute" : "element", n.getLocalName());
            if (def != null) {
                // Only element steps become the parent of later steps.
                node = attribute ? new XmlAttributeInfo(parent, def) : (parent = new XmlFieldInfo(parent, def));
            }
        }
        callback.onResolved(path, def == null ? null : node);
    }

    private static XmlElement definitionOf(XmlElement parent, String kind, String name) {
        List children = parent.getChildren();
        if (children != null) {
            for (Object o : children) {
                XmlElement e = (XmlElement)o;
                if (e.getLocalName().equals(kind) && name.equals(e.selectText("@name"))) {
                    return e;
                }
            }
        }
        return null;
    }


    @Override
    public void resolve(VariableList variables, ResolveScope scope) {

        // The first variable names the document and the remaining variables are resolved inside
        // it; a document that is not loaded resolves to null.
        XmlElement meta = (XmlElement)variables.getAt(0);
        MetadataDocument doc = (MetadataDocument)documents.get(meta.getQualifiedName());

        if(doc==null) {

            scope.setValue(variables, null);
        } else {

            scope.setValue(variables, doc.resolve(variables.copyFrom(1)));
        }
    }
}
