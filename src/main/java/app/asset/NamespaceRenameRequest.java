/*
 * Renames a namespace, identified by its path, to newName through asset.namespace.rename.
 * parseResult returns true whatever the response contains.
 */
package app.asset;

public class NamespaceRenameRequest extends SimpleServiceRequest {
private NamespaceDetails namespace;
private String newName;
public NamespaceRenameRequest(NamespaceDetails namespace,String newName){
this.namespace=namespace;
this.newName=newName;
}
@Override
protected Boolean parseResult(XmlElement node){
return Boolean.valueOf(true);
}
@Override
protected void buildArgs(DocumentHandler node){
node.add("namespace",namespace.getPath());
node.add("name",newName);
}
@Override
protected String getServiceName() {
return "asset.namespace.rename";
}
}
