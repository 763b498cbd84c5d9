/*
 * Ignores the resource id and cache directory and answers every open with a new
 * ByteStreamSource(0L), shared through one static instance.
 */
package app.asset;

import java.io.InputStream;

public class EmptyResourceLoader implements ResourceLoader {
    
    public static final EmptyResourceLoader instance=new EmptyResourceLoader();

    /**
     * Returns an empty source-stream.
     */
    @Override
    public InputStream open(String resourceId, String cacheDir) {
        return new ByteStreamSource(0L);
    }

}
