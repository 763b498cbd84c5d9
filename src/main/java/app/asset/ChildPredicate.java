package app.asset;

import java.util.Collection;

/**
 * Compares the values of named children with value.toString(). Operator 1 means equal and 2 means
 * not equal.
 */
public class ChildPredicate implements NodeMatcher {

  public ChildPredicate (String name, int operator, Object value) {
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
    // The "." check compares the element's own value with the raw value object through
    // String.equals, so a non-String value fails an equal test. It follows the operator. When it fails,
    // children named "." are tried next.
    if (name.equals(SELF) && element.getValue() != null && (operator == 1 ? element.getValue().equals(value) : operator == 2 && !element.getValue().equals(value)))  return true;

    final Collection children = element.getChildrenByName(name);
    if (children == null) {
      return false;
    }
    
    // One matching child is enough.
    for (final XmlElement child : (Collection<XmlElement>)children) {
      if (matchesChild(child)) {
        return true;
      }
    }

    return false;
  }

  private boolean matchesChild (XmlElement child) {
    final String value = child.getValue();
    // Children with a null value never match, for either operator.
    if (value == null) {
      return false;
    }

    switch(operator) {
    case 1:
      return (child.getValue().equals(this.value.toString()));
    case 2:
      return !(child.getValue().equals(this.value.toString()));
    default:
      return false;
    }
  }

  @Override
  public boolean isPositional () {
    return false;
  }


  /**
   * Special symbol that refers to current element as a child.
   */
  private final String SELF = ".";

  private String name;
  private int operator;
  private Object value;

}
