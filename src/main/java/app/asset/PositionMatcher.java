/*
 * Accepts an element only when its index equals the fixed position, whatever the element, and
 * always reports itself as positional.
 */
package app.asset;

public class PositionMatcher implements NodeMatcher {

  public PositionMatcher (int position) {
    this.position = position;
  }

  @Override
  public boolean matches (XmlElement element, int nodeIndex) {
    if (nodeIndex == position) {
      return true;
    }
    return false;
  }

  @Override
  public boolean isPositional () {
    return true;
  }

  private int position;

}
