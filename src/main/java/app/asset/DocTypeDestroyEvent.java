/*
 * Service action that calls asset.doc.type.destroy for one document type. The reply is ignored,
 * and the same reference is returned as the result.
 */
package app.asset;

public class DocTypeDestroyEvent extends ServiceAction {

	private MetadataDocumentRef docType = null;

	public DocTypeDestroyEvent(MetadataDocumentRef ref) {
		docType = ref;
	}

	@Override
	protected MetadataDocumentRef result(XmlElement message) {
		return docType;
	}

	@Override
	protected void writeArgs(DocumentHandler dh) {
		String namespace = docType.getNamespace();
		String qualifiedType = null;
		// A null or ":" namespace sends the bare name; otherwise the form is namespace:name, so
		// "ns" and "doc" give "ns:doc".
		if (namespace == null || namespace.equals(":")) {
			qualifiedType = docType.getName();
		} else
			qualifiedType = namespace + ":" + docType.getName();
			// This call runs for both branches, despite its indentation.
			dh.addWithAttributes("type", null, qualifiedType);
	}

	@Override
	protected String serviceName() {

		return "asset.doc.type.destroy";
	}

}
