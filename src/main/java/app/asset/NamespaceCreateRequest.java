/*
 * Sends a namespace creation call whose arguments come from NamespaceDetails.serializeTo, and
 * answers with a reference to the requested path without reading the reply.
 */
package app.asset;

public class NamespaceCreateRequest extends ServiceCall {

	private NamespaceDetails namespace;
	
	public NamespaceCreateRequest( NamespaceDetails ns ){
		this.namespace = ns;
	}
	
	@Override
	protected NamespaceRef parseResult(XmlElement xe) {
        return new NamespaceRef(namespace.getPath());
    }

    @Override
    protected void writeArgs(DocumentHandler doc) {
        namespace.serializeTo(doc);
    }

    @Override
    protected String getServiceName(){
    	return "asset.namespace.create";
    }

}
