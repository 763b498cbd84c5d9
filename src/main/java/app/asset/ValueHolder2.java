/*
 * Mutable holder for one value, pushed as a frame by Member.pushFrame; value is package-visible,
 * so Member.peekValue reads it directly.
 */
package app.asset;

public class ValueHolder2
  {
  Object value;

  public ValueHolder2()
    { }

  public void setValue(Object newValue)
    { this.value = newValue; }
  }
/* ------------------------------------------------------------------------ */
/* ------------------------------------------------------------------------ */
/* end of ValueHolder2 */
