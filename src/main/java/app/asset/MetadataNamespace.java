/*
 * Names a document namespace and fetches its description through asset.doc.namespace.describe,
 * parsing the reply's namespace element into a DocumentNamespace. A null name and ":" both stand
 * for the default namespace, and getKey reports ":" for either.
 */
package app.asset;

public class MetadataNamespace extends ServiceRequest
		implements Identified {
	
	private String namespace;
	
	/**
	 * The no-argument form targets the default namespace.
	 */
	public MetadataNamespace() {
		this(":");
	}
	
	public MetadataNamespace(String namespace) {
		this.namespace = namespace;
	}
	
	public MetadataNamespace(DocumentNamespace namespace) {
		super(namespace);
		this.namespace = namespace.getName();
	}

	public String getNamespace() {
		return this.namespace;
	}
	
	public boolean isDefaultNamespace() {
		if (this.namespace == null) {
			return true;
		}
		return this.namespace.equals(":");
	}

	@Override
	protected void writeParameters(XmlWriter w) {
		// A null namespace is handed to the writer as is, unlike getKey, which substitutes ":".
		w.add("namespace", getNamespace());
	}

	protected DocumentNamespace parseNamespace(XmlElement document) {

		return new DocumentNamespace(document.findNode("namespace"));
	}
	
	@Override
	protected Object parseResult(XmlElement document) {
		return parseNamespace(document);
	}

	@Override
	protected String getServiceName() {
		return "asset.doc.namespace.describe";
	}

	@Override
	public String getKey() {
		String value = getNamespace();
		if (value == null) {
			return ":";
		} else {
			return value;
		}
	}

	@Override
	public String getTypeName() {
		return "Metadata Namespace";
	}

	/**
	 * Destroy goes through a separate NamespaceDestroyEvent request that carries this object.
	 */
	public void destroy(ResponseCallback r) {
		new NamespaceDestroyEvent(this).send(r);
	}
	
	
	@Override
	public String getDescription() {
		return null;
	}

	/**
	 * No numeric id is tracked; this returns null, as does getDescription.
	 */
	@Override
	public Long getId() {
		return null;
	}
	

}
