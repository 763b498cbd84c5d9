package app.asset;

import java.io.File;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

/**
 * File and path name helpers. Paths given as text use '/' as the separator.
 */
public final class PathUtil {

    private PathUtil() {
    }

    /**
     * @return the absolute path of f with '/' separators, e.g. "c:/data/x" on Windows.
     */
    public static String pathOf(File f) {
        return f.getAbsolutePath().replace(File.separatorChar, '/');
    }

    /**
     * @return the absolute path of f as the platform shows it, for messages.
     */
    public static String getDisplayPath(File f) {
        return f == null ? null : f.getAbsolutePath();
    }

    public static String displayPath(File f) {
        return getDisplayPath(f);
    }

    /**
     * @return path with '/' separators, no repeated separators and no trailing separator (other
     *         than a lone "/").
     */
    public static String normalize(String path) {
        if (path == null) {
            return null;
        }
        String p = path.replace('\\', '/');
        while (p.contains("//")) {
            p = p.replace("//", "/");
        }
        if (p.length() > 1 && p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    /**
     * @return the text after the last '.' of the last path element, or null when it has none.
     */
    public static String getExtension(String path) {
        if (path == null) {
            return null;
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int idx = name.lastIndexOf('.');
        return idx <= 0 ? null : name.substring(idx + 1);
    }

    /**
     * @return name without its last extension and dot, e.g. "scan.tar.gz" gives "scan.tar".
     */
    public static String stripExtension(String name) {
        if (name == null) {
            return null;
        }
        int idx = name.lastIndexOf('.');
        return idx <= 0 ? name : name.substring(0, idx);
    }

    /**
     * @return every extension of name, longest first: "scan.tar.gz" gives ["tar.gz", "gz"]. A name
     *         without an extension gives an empty list.
     */
    public static List splitExtensions(String name) {
        List result = new ArrayList();
        if (name == null) {
            return result;
        }
        for (int idx = name.indexOf('.', 1); idx != -1; idx = name.indexOf('.', idx + 1)) {
            if (idx < name.length() - 1) {
                result.add(name.substring(idx + 1));
            }
        }
        return result;
    }

    /**
     * @return whether f is not null and exists.
     */
    public static boolean exists(File f) {
        return f != null && f.exists();
    }

    /**
     * @return the files in directory dir, none when it is no directory or cannot be read.
     */
    public static File[] listChildren(File dir) {
        File[] children = dir.listFiles();
        return children == null ? new File[0] : children;
    }

    /**
     * Creates dir and any missing parents.
     */
    public static void makeDirectories(File dir) throws IOException {
        if (!dir.mkdirs() && !dir.isDirectory()) {
            throw new IOException("Unable to create directory '" + getDisplayPath(dir) + "'");
        }
    }

    /**
     * Creates the missing parent directories of f, so that f can be written.
     */
    public static void prepareFile(File f) throws IOException {
        File parent = f.getAbsoluteFile().getParentFile();
        if (parent != null) {
            makeDirectories(parent);
        }
    }

    /**
     * Deletes f when it exists, as clean-up: a file that cannot be deleted is left as it is.
     */
    public static void delete(File f) {
        f.delete();
    }

    /**
     * Forces the channel's data (and with metadata set, the file metadata) to the storage device,
     * timing it with metering when one is given.
     */
    public static void force(FileChannel fc, boolean metadata, IoMeter metering) throws IOException {
        long start = 0L;
        if (metering != null) {
            start = Clock.now();
            metering.begin();
        }
        try {
            fc.force(metadata);
        } finally {
            if (metering != null) {
                metering.end(Clock.now() - start);
            }
        }
    }
}
