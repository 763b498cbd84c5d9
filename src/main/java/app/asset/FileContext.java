package app.asset;

import arc.streams.StreamCopy;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One file or folder met by the compilation of a folder: the argument its matchers test, and the
 * entry that its consumer takes.
 */
public class FileContext implements MatchArguments, ArchiveEntry {
    private final File file;

    public FileContext(File file) {
        this.file = file;
    }

    /**
     * The file itself; a context holds only the one.
     */
    @Override
    public File getFile(int index) {
        return file;
    }

    @Override
    public File getFile() {
        return file;
    }

    /**
     * @return the entries of a folder, in name order; null for a file.
     */
    @Override
    public List getChildren() {
        if (!file.isDirectory()) {
            return null;
        }
        File[] files = PathUtil.listChildren(file);
        Arrays.sort(files);
        List children = new ArrayList();
        for (File child : files) {
            children.add(new FileContext(child));
        }
        return children;
    }

    /**
     * Writes the bytes of the file, as far as progress lets the copy go; a folder has none and
     * writes nothing.
     */
    @Override
    public boolean write(OutputStream stream, CopyProgress progress) throws IOException {
        if (!file.isFile()) {
            return false;
        }
        ByteSource in = new FileByteSource(file);
        try {
            StreamCopy.copy(in, stream, progress);
        } finally {
            in.close();
        }
        return true;
    }

    @Override
    public long getSize() {
        return file.isFile() ? file.length() : 0;
    }
}
