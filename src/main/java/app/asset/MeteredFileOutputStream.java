package app.asset;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * The file output that StreamCopy.copyToFile opens when the copy is metered; the metering itself
 * times the force to storage.
 */
public class MeteredFileOutputStream extends FileOutputStream {

    public MeteredFileOutputStream(File file) throws FileNotFoundException {
        super(file);
    }
}
