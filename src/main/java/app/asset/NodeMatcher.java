/*
 * Tests an element at a given index; isPositional reports whether that index matters.
 */
package app.asset;

public interface NodeMatcher {

  public boolean matches (XmlElement element, int nodeIndex);
  public boolean isPositional ();

}
