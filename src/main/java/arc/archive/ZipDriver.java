/*
 * Reads and writes zip archives through java.util.zip. createInput wraps the byte source in a new
 * ZipInputStream each time open is called. The resulting ZipResult steps through entries with
 * next, and getStream gives a view of that one shared stream for the current entry. createOutput
 * sets the compression level once, then each add writes one entry by copying its stream. Callers
 * must have next return true before using getName, isDirectory or getStream, and must finish an
 * entry's stream before calling next again, because every entry reads from the same underlying
 * stream.
 */
package arc.archive;

import app.asset.ArchiveDriver;
import app.asset.ArchiveOutput;
import app.asset.ByteSource;
import app.asset.ContentSource;
import app.asset.MetadataHandler;
import app.asset.Result;
import app.asset.SkippableSource;
import arc.streams.StreamCopy;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * The zip format, through java.util.zip. Archives are read in one pass from their bytes.
 */
public class ZipDriver implements ArchiveDriver {

    @Override
    public String[] getMimeTypes() {
        return new String[] {"application/zip"};
    }

    @Override
    public String[] getExtensions() {
        return new String[] {"zip"};
    }

    @Override
    public boolean isSerial() {
        return true;
    }

    /**
     * Every read mode reads the bytes in one pass. The source opens once: it reads on from where
     * its bytes are.
     */
    @Override
    public SkippableSource createInput(final ByteSource in, ContentSource type, int readMode) {
        return new SkippableSource() {
            @Override
            public Result open(boolean err) {
                return new ZipResult(new ZipInputStream(in));
            }
        };
    }

    @Override
    public ArchiveOutput createOutput(OutputStream out, ContentSource type, int defaultMode,
            Map properties, MetadataHandler metadata) {
        final ZipOutputStream zip = new ZipOutputStream(out);
        Object level = properties == null ? null : properties.get(ArchiveRegistry.COMPRESSION_LEVEL_KEY);
        // A COMPRESSION_LEVEL_KEY property overrides defaultMode: a property value of "9" sets
        // level 9. A value that is not an integer makes parseInt throw NumberFormatException, and
        // Deflater levels outside -1 to 9 make setLevel throw IllegalArgumentException.
        zip.setLevel(level == null ? defaultMode : Integer.parseInt(level.toString()));
        return new ArchiveOutput() {
            @Override
            public void add(String name, InputStream in) throws IOException {
                zip.putNextEntry(new ZipEntry(name));
                StreamCopy.copy(in, zip);
                // Ends this entry's data before the next add opens another entry.
                zip.closeEntry();
            }

            @Override
            public void close() throws IOException {
                zip.close();
            }
        };
    }

    /**
     * The entries of a zip stream.
     */
    private static class ZipResult implements Result {
        private final ZipInputStream zip;
        private ZipEntry entry;

        ZipResult(ZipInputStream zip) {
            this.zip = zip;
        }

        @Override
        public boolean next() throws IOException {
            // getNextEntry closes the previous entry and returns null once the archive is
            // exhausted, so entry is null after the last entry.
            entry = zip.getNextEntry();
            return entry != null;
        }

        @Override
        public String getName() {
            return entry.getName();
        }

        @Override
        public boolean isDirectory() {
            return entry.isDirectory();
        }

        @Override
        public InputStream getStream() {
            // Reads through this view stop at the end of the current entry. Its close only calls
            // closeEntry, which skips any unread bytes, so closing one entry's stream does not
            // close the archive.
            return new FilterInputStream(zip) {
                @Override
                public void close() throws IOException {
                    zip.closeEntry();
                }
            };
        }

        @Override
        public void close() throws IOException {
            zip.close();
        }
    }
}
