/*
 * Asks asset.query for at most one asset whose namespace sorts at or after the given name. The
 * result is true if the response has any child nodes.
 */
package app.asset;

public class NamespaceChildrenQuery extends SimpleServiceRequest {
private NamespaceRef namespace;
public NamespaceChildrenQuery(NamespaceRef namespace){
this.namespace=namespace;
}
@Override
protected Boolean parseResult(XmlElement node){
return node.hasChildren();
}
@Override
protected void buildArgs(DocumentHandler node){
node.add("where","namespace >= '" + StringUtil.escape(namespace.getName2()) + "'");
node.add("size","1");
}
@Override
protected String getServiceName(){
return "asset.query";
}
}
