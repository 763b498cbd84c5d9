/*
 * Callback that an OccurrenceNode's fireChange invokes with the node itself.
 */
package app.asset;

public interface OccurrenceListener {
    void onChange(OccurrenceNode node);
}
