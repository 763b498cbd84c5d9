/*
 * Combines node matchers with logical AND: an element matches only when every listed matcher
 * accepts it, and the combination counts as positional when any member does.
 */
package app.asset;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class AndMatcher implements NodeMatcher {

  public AndMatcher (List matchers) {
    this.matchers = matchers;
  }

  public Collection getMatchers () {
    return Collections.unmodifiableCollection(matchers);
  }

  @Override
  public boolean matches (XmlElement element, int nodeIndex) {
    // Stops at the first failing matcher, so an empty list matches every element.
    for (int i = 0; i < matchers.size(); i++) {
      if (!(((NodeMatcher)(matchers.get(i))).matches(element, nodeIndex))) {
        return false;
      }
    }
    return true;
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
