package app.asset;

import arc.streams.StreamCopy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes the entries of an archive into a folder.
 */
public class ArchiveExtractor {

    /**
     * Extracts every entry of the archive into targetDirectory; a failing entry ends the
     * extraction, and the archive is left open for its owner to read to the end.
     */
    public static long extract(SkippableSource archive, File targetDirectory, boolean keepDirectories, boolean overwrite, boolean readOnly, ExtractListener listener) throws IOException {
        return extract(archive, targetDirectory, keepDirectories, false, overwrite, readOnly, listener, false);
    }

    /**
     * Extracts every entry of the archive into targetDirectory.
     *
     * @param keepDirectories whether entries keep their folders in the archive, or all go straight
     *        into targetDirectory
     * @param skipErrors whether an entry that fails is left out, instead of ending the extraction
     * @param overwrite whether an existing file is replaced; otherwise it is a failure
     * @param readOnly whether the written files are made read-only
     * @param listener told of the bytes and the files written; may be null
     * @param close whether the archive is closed at the end
     * @return the number of bytes written
     */
    public static long extract(SkippableSource archive, File targetDirectory, boolean keepDirectories, boolean skipErrors, boolean overwrite, boolean readOnly, ExtractListener listener, boolean close) throws IOException {
        Result in = archive.openDefault();
        long bytes = 0;
        try {
            while (in.next()) {
                String name = in.getName();
                if (in.isDirectory()) {
                    if (keepDirectories) {
                        File dir = new File(targetDirectory, name);
                        if (!isInside(targetDirectory, dir)) {
                            if (skipErrors) {
                                continue;
                            }
                            throw new IOException("The entry '" + name + "' lies outside the target folder");
                        }
                        PathUtil.makeDirectories(dir);
                    }
                    continue;
                }
                File file = new File(targetDirectory, keepDirectories ? name : name.substring(name.lastIndexOf('/') + 1));
                try {
                    if (!isInside(targetDirectory, file)) {
                        throw new IOException("The entry '" + name + "' lies outside the target folder");
                    }
                    if (file.exists() && !overwrite) {
                        throw new IOException("The file '" + PathUtil.getDisplayPath(file) + "' already exists");
                    }
                    PathUtil.prepareFile(file);
                    InputStream entry = in.getStream();
                    OutputStream out = new FileOutputStream(file);
                    long n;
                    try {
                        n = StreamCopy.copy(entry, out);
                    } finally {
                        out.close();
                        entry.close();
                    }
                    if (readOnly) {
                        file.setReadOnly();
                    }
                    bytes += n;
                    if (listener != null) {
                        listener.onBytes(n);
                        listener.onFileDone();
                    }
                } catch (IOException e) {
                    if (!skipErrors) {
                        throw e;
                    }
                }
            }
        } finally {
            if (close) {
                in.close();
            }
        }
        return bytes;
    }

    private static boolean isInside(File directory, File file) {
        return file.toPath().toAbsolutePath().normalize().startsWith(directory.toPath().toAbsolutePath().normalize());
    }
}
