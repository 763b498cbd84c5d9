/*
 * Asks asset.query for at most one root collection asset in exactly the given namespace. The
 * result is true if the response has any child nodes.
 */
package app.asset;

public class RootAssetQuery extends SimpleServiceRequest {
private NamespaceRef namespace;
public RootAssetQuery(NamespaceRef namespace){
this.namespace=namespace;
}
@Override
protected Boolean parseResult(XmlElement node){
return node.hasChildren();
}
@Override
protected void buildArgs(DocumentHandler node){
node.add("where","namespace = '" + StringUtil.escape(namespace.getName2()) + "' and asset is root collection");
node.add("size",1);
}
@Override
protected String getServiceName(){
return "asset.query";
}
}
