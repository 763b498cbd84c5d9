/*
 * Requests generated metadata templates for a collection's members and parses the reply's
 * templates element into a CollectionMetadataList. The request key is the asset's key, so it
 * follows the asset's id and version.
 */
package app.asset;

public class CollectionMetadataTemplateSetRequest
		extends ServiceRequest {

	private Asset2 asset;
	private boolean forCollection;

	public CollectionMetadataTemplateSetRequest(Asset2 asset) {
		// The single-argument form leaves out the for parameter.
		this(asset, false);
	}

	public CollectionMetadataTemplateSetRequest(Asset2 asset,
			boolean forCollection) {
		this.asset = asset;
		this.forCollection = forCollection;
	}

	protected CollectionMetadataList parseTemplates(XmlElement document) {
		return new CollectionMetadataList(document.findNode("templates"));
	}

	@Override
	protected Object parseResult(XmlElement document) {
		return parseTemplates(document);
	}
	

	@Override
	public String getTypeName() {
		return "CollectionMetadataTemplateSet";
	}

	@Override
	protected String getServiceName() {
		return "asset.collection.member.template.metadata.generate"; 
	}
	
	@Override
	public String getKey() {
		return this.asset.getKey();
	}

	@Override
	protected void writeParameters(XmlWriter w) {
		w.add("id", this.asset.getId2());
		// "for=collection" is sent only when forCollection is set; otherwise the parameter is
		// omitted entirely.
		if (this.forCollection) {
			w.add("for", "collection");
		}
	}
	 
}
