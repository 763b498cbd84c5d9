/*
 * Receives one namespace's type list and adds its types to the shared collector.
 */
package app.asset;

class DocumentTypeListListener implements TypedCallback {

	final NamespaceTypesListener parent;
	DocumentTypeListListener(NamespaceTypesListener parent) {
		this.parent = parent;
	}
	
	public void onTypes(MetadataDocumentTypeList list) {

		if (list.getTypes() != null) {
			this.parent.collector.results.addAll(list.getTypes());
		}
		// Each reply lowers the shared pending count, including a reply whose type list is null.
		// The reply that brings the count to zero delivers the combined results.
		this.parent.collector.pending--;
		if (this.parent.collector.pending == 0) {
			this.parent.callback.onList(this.parent.collector.results);
		}
	}

	@Override
	public void handle(Object result) {
		onTypes((MetadataDocumentTypeList) result);
	}
}
