/*
 * Moves the source namespace to the target through asset.namespace.move. The parsed result is
 * always true, whatever the response contains.
 */
package app.asset;

public class NamespaceMoveRequest extends SimpleServiceRequest {
private NamespaceRef source;
private NamespaceRef target;
public NamespaceMoveRequest(NamespaceRef source,NamespaceRef target){
this.source=source;
this.target=target;
}
@Override
protected Boolean parseResult(XmlElement node){
return Boolean.valueOf(true);
}
@Override
protected void buildArgs(DocumentHandler node){
node.add("namespace",source.getName2());
node.add("to",target.getName2());
}
@Override
protected String getServiceName(){
return "asset.namespace.move";
}
}
