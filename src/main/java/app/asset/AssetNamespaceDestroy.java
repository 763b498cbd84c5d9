/*
 * Service call that destroys one namespace. It sends the namespace name as the only argument to
 * asset.namespace.destroy.
 */
package app.asset;

public class AssetNamespaceDestroy extends ServiceCall {

	private NamespaceRef namespace;

	public AssetNamespaceDestroy(NamespaceDetails nsd) {
		this(new NamespaceRef(nsd));
	}

	public AssetNamespaceDestroy(NamespaceRef namespace) {
		this.namespace = namespace;
	}

	@Override
	protected Boolean parseResult(XmlElement e) {
		// The reply content is not read, so any parsed reply yields true.
		return true;
	}

	@Override
	protected void writeArgs(DocumentHandler it) {
		it.add("namespace", namespace.getName2());
	}

	@Override
	protected String getServiceName() {
		return "asset.namespace.destroy";
	}

}
