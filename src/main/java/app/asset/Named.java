/*
 * Lets an object expose a display name through getName.
 */
package app.asset;

public interface Named {

    public String getName();
}
