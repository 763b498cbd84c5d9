/*
 * Service action that calls asset.doc.namespace.destroy with the namespace name. The reply is
 * ignored, and the same namespace object is returned as the result.
 */
package app.asset;

public class NamespaceDestroyEvent extends ServiceAction {

	private MetadataNamespace namespace = null;

	public NamespaceDestroyEvent(MetadataNamespace namespace) {
		this.namespace = namespace;
	}

	@Override
	protected MetadataNamespace result(XmlElement message) {
		return namespace;
	}

	@Override
	protected void writeArgs(DocumentHandler dh) {
		dh.add("namespace", namespace.getNamespace());
	}

	@Override
	protected String serviceName() {

		return "asset.doc.namespace.destroy";
	}
}
