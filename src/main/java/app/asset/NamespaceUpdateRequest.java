/*
 * Sends the basic fields of the namespace, as written by serializeBasics, to
 * asset.namespace.update, and returns true for any parsed response.
 */
package app.asset;

/**
 * Update a namespace.
 */
public class NamespaceUpdateRequest extends SimpleServiceRequest {
private NamespaceDetails namespace;
public NamespaceUpdateRequest(NamespaceDetails namespace){
this.namespace=namespace;
}
@Override
protected Boolean parseResult(XmlElement node){
return Boolean.valueOf(true);
}
@Override
protected void buildArgs(DocumentHandler node){
namespace.serializeBasics(node);
}
@Override
protected String getServiceName(){
return "asset.namespace.update";
}
}
