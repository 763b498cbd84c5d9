package app.asset;

import java.io.File;

/**
 * Where a download writes what it fetches.
 */
public interface DownloadConfig {

    File getDestination();
}
