package app.asset;

/**
 * A configuration source. Represents a logical source of configuration
 * settings, like a file, a database, or otherwise.
 */
public interface ConfigSource
{
    /**
     * @return TRUE if this source is ready to use.
     */
    boolean isReady();

    /**
     * Returns the name of the source.
     */
    String getSourceName();
}
