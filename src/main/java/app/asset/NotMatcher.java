/*
 * Negates one wrapped matcher's result for the same element and index, and is positional exactly
 * when the wrapped matcher is.
 */
package app.asset;

public class NotMatcher implements NodeMatcher {

  public NotMatcher (NodeMatcher matcher) {
    this.matcher = matcher;
  }

  @Override
  public boolean matches (XmlElement element, int nodeIndex) {
    if (matcher.matches(element, nodeIndex)) {
      return false;
    }
    return true;
  }

  @Override
  public boolean isPositional () {
    return matcher.isPositional();
  }

  private NodeMatcher matcher;

}
