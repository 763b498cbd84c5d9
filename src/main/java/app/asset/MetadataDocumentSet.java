/*
 * Lists the document types of one namespace through asset.doc.type.list and parses the reply into
 * a MetadataDocumentTypeList.
 */
package app.asset;

public class MetadataDocumentSet extends ServiceRequest {

	private MetadataNamespace namespace;

	public MetadataDocumentSet(MetadataNamespace namespace) {
		this.namespace = namespace;
	}
	public MetadataNamespace getNamespace() {
		return this.namespace;
	}
	
	@Override
	protected void writeParameters(XmlWriter w) {
		// Sends only the namespace's name, which may be null for the default namespace.
		w.add("namespace", getNamespace().getNamespace());
	}

	protected MetadataDocumentTypeList parseTypes(XmlElement document) {
		return new MetadataDocumentTypeList(document);
	}
	
	@Override
	protected Object parseResult(XmlElement document) {
		return parseTypes(document);
	}

	@Override
	protected String getServiceName() {
		return "asset.doc.type.list";
	}

	/**
	 * Keyed by the namespace name, so sets for the same namespace share a key.
	 */
	@Override
	public String getKey() {
		return getNamespace().getNamespace();
	}

	@Override
	public String getTypeName() {
		return "MetadataDocumentSet";
	}

}
