/*
 * An action with no argument or result, run when a response arrives.
 */
package app.asset;

public interface VoidCallback {
    public void invoke();
}
