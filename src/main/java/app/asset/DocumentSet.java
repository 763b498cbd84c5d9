package app.asset;

import arc.function.ResolveScope;
import arc.function.VariableList;
import arc.function.VariableResolver;
import arc.mf.model.asset.document.MetadataDocument;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Loads a group of metadata documents through the registry and resolves variables against the
 * loaded ones.
 */
public class DocumentSet implements VariableResolver {

  private List docRefs;
  int pending;
  Map documents;

  public DocumentSet(List docs) {
    docRefs = docs;
    documents=new HashMap();
  }

  public void load(DocumentSetListener listener) {

    // pending counts outstanding callbacks, and the listener fires when it reaches zero. With an
    // empty list no callback runs, so onLoaded is never called.
    pending = docRefs.size();

    for(Iterator it=docRefs.iterator(); it.hasNext(); ) {

      MetadataDocumentRef ref = (MetadataDocumentRef)it.next();
      DocTypeRegistry.register(ref.getQualifiedName(), new DocumentLoadCallback(this, listener));
    }
  }

    public MetadataDocument getDocument(String name) {
        return (MetadataDocument)documents.get(name);
    }


    @Override
    public void resolve(VariableList variables, ResolveScope scope) {

        // The first variable selects the document, and the remainder is resolved inside it. A
        // document that has not loaded resolves to null.
        XmlElement meta = (XmlElement)variables.getAt(0);
        MetadataDocument doc = (MetadataDocument)documents.get(meta.getQualifiedName());

        if(doc==null) {

            scope.setValue(variables, null);
        } else {

            scope.setValue(variables, doc.a_5().a(variables.copyFrom(1)));
        }
    }
}
