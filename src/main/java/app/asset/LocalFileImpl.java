package app.asset;

import java.io.File;

/**
 * A file or folder on the local disk; as a download's configuration, the folder it writes into.
 */
public class LocalFileImpl implements DownloadConfig {

    private final File file;

    public LocalFileImpl(String path) {
        this.file = new File(path);
    }

    public File getFile() {
        return file;
    }

    @Override
    public File getDestination() {
        return file;
    }
}
