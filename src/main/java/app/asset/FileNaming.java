package app.asset;

import java.io.File;

/**
 * Names for files that must not replace one that exists.
 */
public class FileNaming {

    /**
     * The first of "name(1).ext", "name(2).ext" ... in the same folder that does not exist yet.
     */
    public static File uniqueFile(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        File unique = file;
        for (int i = 1; unique.exists(); i++) {
            unique = new File(file.getParentFile(), base + "(" + i + ")" + ext);
        }
        return unique;
    }
}
