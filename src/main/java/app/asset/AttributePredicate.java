/*
 * Tests an element's attributes against a value. It checks one named attribute, or any attribute
 * when the name is "*", using equality for operator 1 and inequality for operator 2.
 */
package app.asset;

import java.util.List;

public class AttributePredicate implements NodeMatcher {

  public AttributePredicate (String name, int operator, Object value) {
    this.name = name;
    this.operator = operator;
    this.value = value;
  }

  public String getName () {
    return name;
  }

  public int getOperator () {
    return operator;
  }

  public Object getValue () {
    return value;
  }

  @Override
  public boolean matches (XmlElement element, int nodeIndex) {
    // With "*", a single matching attribute is enough, and an element with no attribute list never
    // matches.
    if (getName().equals("*")) {
      final List attributes = element.getAttributeList();
      if (attributes == null) {
        return false;
      }
      for (int i = 0; i < attributes.size(); i++) {
        if (matchesAttribute((AttributeNode)(attributes.get(i)))) {
          return true;
        }
      }

      return false;
    }
    else {
      final AttributeNode attr = element.getAttribute(name);
      if (attr == null) {
        return false;
      }

      return matchesAttribute(attr);
    }
  }

  private boolean matchesAttribute (AttributeNode attr) {
    switch (operator) {
    case 1:
      // The stored value is compared through its toString text, so an Integer 5 matches the
      // attribute text "5".
      return (attr.getValue().equals(value.toString()));
    case 2:
      return !(attr.getValue().equals(value.toString()));
    default:
      return false;
    }
  }

  @Override
  public boolean isPositional () {
    return false;
  }

  private String name;
  private int operator;
  private Object value;

}
