/*
 * Lets an object expose a numeric id and a description.
 */
package app.asset;

public interface Identified {

    public String getDescription();

    public Long getId();
}
