package app.asset;

import java.io.File;

/**
 * A directory on this computer, as a value type: the text is its path, the value a File. The
 * directory can be required to exist, to be readable and to be writable.
 */
public class DirectoryType extends DataType {

    private final boolean mustExist;
    private final boolean readable;
    private final boolean writable;

    public DirectoryType(boolean mustExist, boolean readable, boolean writable) {
        super("directory");
        this.mustExist = mustExist;
        this.readable = readable;
        this.writable = writable;
    }

    /**
     * The directory at the path; throws when it is not a directory that meets the type's terms.
     */
    @Override
    public Object parseValue(Object value) {
        File dir = (value instanceof File) ? (File)value : new File(value.toString());
        if (mustExist && !dir.isDirectory()) {
            throw new IllegalArgumentException("Not a directory: " + dir);
        }
        if (readable && dir.exists() && !dir.canRead()) {
            throw new IllegalArgumentException("Cannot read directory: " + dir);
        }
        if (writable && dir.exists() && !dir.canWrite()) {
            throw new IllegalArgumentException("Cannot write to directory: " + dir);
        }
        return dir;
    }

    @Override
    public String toText(Object value) {
        return ((File)value).getPath();
    }

    @Override
    public Class getValueClass() {
        return File.class;
    }
}
