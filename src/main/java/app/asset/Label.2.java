package app.asset;

/**
 * Wraps a single name string and exposes no way to read it.
 */
class Label {

  public Label (String name) {
    this.name = name;
  }

  private String name;

}
