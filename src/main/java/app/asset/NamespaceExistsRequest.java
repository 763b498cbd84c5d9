/*
 * Asks asset.namespace.exists whether the named namespace exists, and returns the exists flag of
 * the response as a Boolean.
 */
package app.asset;

public class NamespaceExistsRequest extends SimpleServiceRequest {
private NamespaceRef namespace;
public NamespaceExistsRequest(NamespaceRef namespace){
this.namespace=namespace;
}
@Override
protected Boolean parseResult(XmlElement node){
return node.getBooleanAt("exists");
}
@Override
protected void buildArgs(DocumentHandler node){
node.add("namespace",namespace.getName2());
}
@Override
protected String getServiceName(){
return "asset.namespace.exists";
}
}
