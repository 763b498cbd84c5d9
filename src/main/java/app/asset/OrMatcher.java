/*
 * Combines matchers with logical OR: the first accepting matcher ends the search, an empty list
 * matches nothing, and the combination is positional when any member is.
 */
package app.asset;

import java.util.List;

public class OrMatcher implements NodeMatcher {

  public OrMatcher (List matchers) {
    this.matchers = matchers;
  }

  @Override
  public boolean matches (XmlElement element, int nodeIndex) {
    for (int i = 0; i < matchers.size(); i++) {
      if (((NodeMatcher)(matchers.get(i))).matches(element, nodeIndex)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean isPositional () {
    for (NodeMatcher matcher : (List<NodeMatcher>)matchers) {
      if (matcher.isPositional()) {
        return true;
      }
    }
    return false;
  }

  private List matchers;

}
