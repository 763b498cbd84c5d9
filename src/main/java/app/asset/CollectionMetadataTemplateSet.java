/*
 * Requests generated metadata templates for a namespace and parses the templates node of the reply
 * into a CollectionMetadataList. The namespace name is both the request key and the namespace
 * argument.
 */
package app.asset;

public class CollectionMetadataTemplateSet extends ServiceRequest {
private NamespaceRef collection;
private boolean includeNamespace;
public CollectionMetadataTemplateSet(NamespaceRef collection) {
this(collection, false);
}
public CollectionMetadataTemplateSet(NamespaceRef collection,boolean includeNamespace){
this.collection=collection;
this.includeNamespace=includeNamespace;
}
protected CollectionMetadataList parseTemplates(XmlElement node){
return new CollectionMetadataList(node.findNode("templates"));
}
@Override
public String getTypeName(){
return "CollectionMetadataTemplateSet";
}
@Override
protected String getServiceName(){
return "asset.namespace.template.metadata.generate";
}
@Override
public String getKey(){
return this.collection.getName2();
}
@Override
protected void writeParameters(XmlWriter node){
node.add("namespace",collection.getName2());
// The for=namespace argument is sent only when includeNamespace is set, and the one-argument
// constructor leaves it false.
if (includeNamespace) {
node.add("for","namespace");
}
}
@Override
protected Object parseResult(XmlElement node){
return parseTemplates(node);
}
}
