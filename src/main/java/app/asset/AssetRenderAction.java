package app.asset;

import java.util.ArrayList;
import java.util.List;

/**
 * Once the asset is described: fetches the type of its model, its first parent and the documents
 * of its metadata, then draws its details into the target on the UI thread.
 */
class AssetRenderAction implements TypedCallback {

    final DetailsSink target;
    final Object source;
    final Asset2 asset;
    private DocType docType;
    private Asset parent;

    AssetRenderAction(DetailsSink target, Object source, Asset2 asset) {
        this.target = target;
        this.source = source;
        this.asset = asset;
    }

    @Override
    public void handle(Object value) {
        Asset a = (Asset) value;
        if (a.getModel() == null) {
            fetchParent(a);
        } else {
            a.getModel().fetch(type -> {
                docType = (DocType) type;
                fetchParent(a);
            });
        }
    }

    private void fetchParent(Asset a) {
        Asset2 p = a.getFirstParent();
        if (p == null) {
            loadDocuments(a);
        } else {
            p.fetch(pa -> {
                parent = (Asset) pa;
                loadDocuments(a);
            });
        }
    }

    private void loadDocuments(Asset a) {
        List refs = new ArrayList();
        XmlElement meta = a.getMeta();
        if (meta != null && meta.getChildren() != null) {
            for (Object e : meta.getChildren()) {
                refs.add(new MetadataDocumentRef(((XmlElement) e).getQualifiedName()));
            }
        }
        DocumentSetListener render = docs -> UiTaskRunner.run("Rendering " + asset.getId2(), new Action() {
            @Override
            public void run() {
                AssetInfoRenderer.populateTable(target, asset, docType, docs, parent);
            }
        });
        DocumentSet docs = DocTypeRegistry.resolveAll(refs);
        // A set with no documents never reports loaded: there is nothing to wait for.
        if (refs.isEmpty()) {
            render.onLoaded(docs);
        } else {
            docs.then(render);
        }
    }
}
