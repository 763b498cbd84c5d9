package app.asset;

import arc.archive.ArchiveRegistry;

/**
 * The archive formats that a download can be written in, by name; each has a driver in
 * arc.archive.ArchiveRegistry.
 */
public class ArchiveFormat {

    /**
     * The first is the default.
     */
    public static final String[] FORMATS = { "ZIP" };

    /**
     * The file extension of the format at the index among its driver's extensions, in upper case:
     * "ZIP" gives "ZIP".
     */
    public static String extensionFor(String format, int index) {
        return ArchiveRegistry.findByExtension(format.toLowerCase()).getExtensions()[index].toUpperCase();
    }
}
