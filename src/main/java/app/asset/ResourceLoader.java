package app.asset;

import java.io.InputStream;

/**
 * Defines the contract that all ResourceLoaders must
 * conform to.
 */
public interface ResourceLoader {
    
    /**
     * Implementations return a stream for the given resource id.
     */
    public abstract InputStream open(String resourceId,String cacheDir);
}
