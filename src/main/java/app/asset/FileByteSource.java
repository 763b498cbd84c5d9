/*
 * Streams a file's bytes and takes their length from the file itself.
 */
package app.asset;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * The bytes of a file.
 */
public class FileByteSource extends StreamWrapper {
    private final File file;

    public FileByteSource(File file) throws FileNotFoundException {
        super(new FileInputStream(file));
        this.file = file;
    }

    @Override
    public long getLength() {
        // Read on each call; File.length gives 0 for a missing file.
        return file.length();
    }

    public File getFile() {
        return file;
    }
}
