package app.asset;

import java.io.File;
import java.io.IOException;

/**
 * Reads a metadata file into an XML tree.
 */
public interface MetadataParser {

    XmlElement parseFile(File file) throws IOException;
}
