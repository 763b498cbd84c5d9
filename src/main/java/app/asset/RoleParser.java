/*
 * Factory that maps each role XML element to its text value, for use by RoleSet.
 */
package app.asset;

class RoleParser implements Factory {
final RoleSet owner;
public String parseRole(XmlElement node){
return node.getValue();
}
@Override
public Object create(Object node){
return parseRole((XmlElement)node);
}
RoleParser(final RoleSet owner) {
super();
this.owner = owner;
}
}
