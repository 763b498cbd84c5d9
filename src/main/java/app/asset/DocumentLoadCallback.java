/*
 * Counts down the pending loads of a DocumentSet and calls the set listener when the last one
 * arrives.
 */
package app.asset;

import arc.mf.model.asset.document.MetadataDocument;

class DocumentLoadCallback implements TypedCallback {

	final DocumentSetListener listener;
    final DocumentSet set;

    DocumentLoadCallback(DocumentSet set, DocumentSetListener listener) {
		this.set = set;
		this.listener = listener;
	}

	public void complete(MetadataDocument doc) {

		// A null document still counts toward completion but is not stored.
		if (doc != null) {
			set.documents.put(doc.getQualifiedName(), doc);
		}

		set.pending--;

		if (set.pending == 0) {
			listener.onLoaded(set);
		}

	}

	@Override
	public void handle(Object obj) {
		complete((MetadataDocument) obj);
	}

}
