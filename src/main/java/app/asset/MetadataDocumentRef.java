/*
 * Identifies a metadata document type by namespace and name and fetches its description through
 * asset.doc.type.describe. The qualified name is split when the object is built. writeParameters
 * sends it back as the label with a must-exist attribute, and parseResult builds a
 * MetadataDocument from the reply's type element.
 */
package app.asset;

import arc.mf.model.asset.document.MetadataDocument;

import java.util.List;

public class MetadataDocumentRef extends ServiceRequest
		implements Identified {

	private String namespace;
	private String name;
	private boolean mustExist;
	private XmlElement docType;
	
	private List languages; // element <language/> of type string.
	private boolean dirty = false;
	private EmptyMarker marker = null;
	
	
	public MetadataDocumentRef(String qualifiedName) {
		this.namespace = MetadataDocument.namespaceOf(qualifiedName);
		this.name = MetadataDocument.nameOf(qualifiedName);
		// Defaults to true; setMustExist changes what the next request sends.
		this.mustExist = true;
	}

	public MetadataDocumentRef(MetadataDocument document) {
		super(document);
		this.namespace = document.getNamespace().getNamespace();
		this.name = document.getName();
		this.mustExist = true;
	}
	
	public void setMustExist(boolean mustExist) {
		this.mustExist = mustExist;
	}
	
	public String getQualifiedName() {
		// A null namespace yields the bare name. Otherwise the result is "ns:name", so namespace
		// "ns" and name "doc" give "ns:doc".
		if (this.namespace == null) {
			return this.name;
		} else {
			return this.namespace + ":" + this.name;
		}
	}

	public String getNamespace() {
		return this.namespace;
	}
	
	public String getName() {
		return this.name;
	}

	public String getLabel() {
		if (getNamespace() == null) {
			return getName();
		}
		
		return getNamespace() + ":" + getName();
	}
	
	@Override
	protected void writeParameters(XmlWriter w) {

		// must-exist is sent as the string "true" or "false", and the label is the element's text.
		w.add("type", new String[]{"must-exist", Boolean.toString(mustExist)}
					, getLabel());
		
		// Languages are optional; when present, each one becomes its own language element.
		if (languages != null) {
			for (Object language : this.languages) {
				w.add("language", (String)language);
			}
		}
	}
	
	protected MetadataDocument parseDocument(XmlElement document) {

		XmlElement docType = document.findNode("type");
		
		// With no type element, the reply yields a bare document built from this reference's own
		// namespace and name.
		if (docType == null) {
			return new MetadataDocument(
					new MetadataNamespace(getNamespace()),
					getName());
		}
		
		MetadataDocument metadataDocument = new MetadataDocument(docType);
		if (this.docType != null) {
			metadataDocument.setDocType(this.docType);
		}
		
		return metadataDocument;
	}

	
	@Override
	protected String getServiceName() {
		return "asset.doc.type.describe";
	}

	@Override
	public String getKey() {
		// The key is the label, so references with the same namespace and name share a key.
		return getLabel();
	}

	@Override
	public String getTypeName() {
		return "Metadata Document";
	}

	public void destroy(ResponseCallback r) {
		new DocTypeDestroyEvent(this).send(r);
	}
	
	/**
	 * No description or numeric id is tracked, so this method and getId both return null.
	 */
	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public Long getId() {
		return null;
	}

	@Override
	protected Object parseResult(XmlElement document) {
		return parseDocument(document);
	}
}
