/*
 * A path step that matches elements by name and an optional predicate. The name "*" accepts any
 * element, a name with a colon is compared to the qualified name, and any other name is compared
 * to the local name.
 */
package app.asset;

public class PredicateStep extends PathStep {

  public PredicateStep (String name) {
    super(name);
    predicate = null;
    detectQualified(name);
  }

  public PredicateStep (String name, NodeMatcher predicate) {
    super(name);
    this.predicate = predicate;
    detectQualified(name);
  }

  public boolean isParent () {
    return (getName().equals(".."));
  }

  public NodeMatcher getPredicate () {
    return predicate;
  }

  private void detectQualified (String name) {
    if (name.indexOf(':') == -1) {
      qualified = false;
    }
    else {
      qualified = true;
    }
  }

  public boolean matches (XmlElement element, int nodeIndex) {
    if (!getName().equals("*")) {
      if (qualified) {
        if (!(element.getQualifiedName().equals(getName()))) {
          return false;
        }
      }
      else {
        if (!(element.getLocalName().equals(getName()))) {
          return false;
        }
      }
    }

    // The predicate sees the same index as the step, so a PositionMatcher of 2 passes only when
    // nodeIndex is 2.
    if (predicate != null && !predicate.matches(element, nodeIndex)) {
      return false;
    }

    return true;
  }

  public boolean isPositional () {
    if (predicate == null) {
      return false;
    }
    
    return predicate.isPositional();
  }

  private NodeMatcher predicate;
  private boolean qualified;

}
