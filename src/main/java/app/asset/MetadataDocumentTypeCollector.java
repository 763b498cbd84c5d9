/*
 * Gathers document types across namespaces. collect clears earlier results and resolves each
 * namespace, and the listeners count pending replies before delivering the combined list.
 */
package app.asset;

import java.util.ArrayList;
import java.util.List;

public class MetadataDocumentTypeCollector {

	private List namespaces;
	/**
	 * Package-visible so the listeners can update the count and the results directly.
	 */
	int pending;
	List results;
	
	public MetadataDocumentTypeCollector(List namespaces) {
		
		this.namespaces = namespaces;
		this.pending = 0;
		this.results = new ArrayList();
	}
	
	public void collect(ListListener listener) {
		this.results.clear();
		ServiceRequest.resolveAll(this.namespaces, new NamespaceTypesListener(this, listener));
	}	
}
