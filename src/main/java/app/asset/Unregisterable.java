/*
 * Marker interface that adds no members to Refreshable; ListenerRemover implements it.
 */
package app.asset;

public interface Unregisterable extends Refreshable {

}
