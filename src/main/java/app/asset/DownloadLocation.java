package app.asset;

import java.io.File;

/**
 * The directory that downloads went to last, offered for the next one while the program runs.
 */
public class DownloadLocation {

    private static File directory;

    /**
     * Null before the first download.
     */
    public static File get() {
        return directory;
    }

    public static void set(File dir) {
        directory = dir;
    }
}
