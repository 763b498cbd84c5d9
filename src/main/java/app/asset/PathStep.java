/*
 * Holds the name of one step in a path expression.
 */
package app.asset;

public class PathStep {

  public PathStep (String name) {
    this.name = name;
  }

  public String getName () {
    return name;
  }

  private String name;

}
