package app.asset;

/**
 * How an export finds each asset on the server.
 */
public interface ExportPolicy {

    /**
     * Whether the asset is first looked up by namespace and name.
     */
    boolean needsLookup();

    /**
     * Whether that lookup ignores the case of the name.
     */
    boolean isIgnoreCase();
}
