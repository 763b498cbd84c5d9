/*
 * A path step that carries only a name, with no predicate.
 */
package app.asset;

public class PlainStep extends PathStep {

  public PlainStep (String name) {
    super(name);
  }

}
