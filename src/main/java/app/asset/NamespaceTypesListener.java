/*
 * Receives the resolved namespaces, sets the collector's pending count to their number, and
 * fetches each namespace's type list with a DocumentTypeListListener.
 */
package app.asset;

import java.util.Iterator;
import java.util.List;

class NamespaceTypesListener implements ListListener {

	final ListListener callback;
	final MetadataDocumentTypeCollector collector;
	
	NamespaceTypesListener(MetadataDocumentTypeCollector collector,
			ListListener listener) {

		this.collector = collector;
		this.callback = listener;
	}
	
	@Override
	public void onList(List namespaces) {
	
		// The count is set before any fetch starts, so an early reply cannot bring it to zero too
		// soon.
		this.collector.pending = namespaces.size();
		Iterator niter = namespaces.iterator();
		while (niter.hasNext()) {
			DocumentNamespace namespace = (DocumentNamespace) niter.next();
			namespace.getTypeList().fetch(new DocumentTypeListListener(this));
		}
	}
}
