/*
 * Counts the members of namespaces through asset.namespace.count with acount enabled, and returns
 * both the count and acount values as MemberCounts.
 */
package app.asset;

import java.util.List;

public class NamespaceCountRequest extends SimpleServiceRequest {
private NamespaceRef namespace;
List namespaces;
public NamespaceCountRequest(List namespaces){
this.namespaces=namespaces;
}
@Override
protected MemberCounts parseResult(XmlElement node){
return new MemberCounts(node.getLongAt("count"),node.getLongAt("acount"));
}
@Override
protected void buildArgs(DocumentHandler node){
// With a null or empty list the single namespace field is used instead; if that is also null, no
// namespace argument is sent.
if (CollectionUtil.isEmpty(namespaces)) {
if (namespace != null) {
node.add("namespace", namespace.getName2());
}
}
 else     {
List<NamespaceRef> ns=namespaces;
for (NamespaceRef n : ns) {
node.add("namespace", n.getName2());
}
}
node.addBoolean("acount", true);
}
@Override
protected String getServiceName(){
return "asset.namespace.count";
}
}
