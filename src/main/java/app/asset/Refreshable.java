package app.asset;

/**
 * An object that can be refreshed.
 */
public interface Refreshable
{
    /**
     * Refreshes this object.
     */
    void refresh();
}
