/*
 * Factory that turns each XML element it is given into an XPathCondition, for use by
 * SearchDefinitions.
 */
package app.asset;

class ConditionParser implements Factory {
final SearchDefinitions owner;
public Condition parseCondition(XmlElement e){
return new XPathCondition(e);
}
@Override
public Object create(Object e){
return parseCondition((XmlElement)e);
}
ConditionParser(final SearchDefinitions owner) {
super();
this.owner = owner;
}
}
