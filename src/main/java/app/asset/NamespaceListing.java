/*
 * Requests the child namespaces of one namespace, sending its path as the namespace parameter and
 * turning the reply into a NamespaceList whose entries are joined onto that same path; the path is
 * also the request's key.
 */
package app.asset;

public class NamespaceListing extends ServiceRequest {

	private NamespaceRef namespace;

	public NamespaceListing( NamespaceRef namespace ){
		this.namespace = namespace;
	}
	
	public NamespaceRef getNamespace(){return namespace;}

	protected NamespaceList parseListing(XmlElement xe){
		return new NamespaceList(namespace.getName2(), xe);
	}
	
	@Override
	protected void writeParameters(XmlWriter w) {
		w.add("namespace", namespace.getName2());
	}

	@Override
	protected String getServiceName() {
		return "asset.namespace.list";
	}

	@Override
	public String getKey() {
		return getNamespace().getName2();
	}

	@Override
	public String getTypeName() {
		return "NamespaceSet";
	}

    @Override
    protected Object parseResult(XmlElement xe) {
        return parseListing(xe);
    }

    
}
