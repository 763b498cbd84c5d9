/*
 * Writes a zip through the archive registry and reads it back, and checks that a MIME type with no
 * driver is refused. The writer is chosen by MIME type, while the reader is chosen from the file
 * alone, so both paths of the registry are covered.
 */
package arc.archive;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.asset.ArchiveOutput;
import app.asset.Result;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Archives written and read through the registered drivers.
 */
class ArchiveRegistryTest {

    @Test
    void writesAnArchiveAndReadsItBack(@TempDir Path dir) throws Throwable {
        File file = new File(dir.toFile(), "results.zip");
        ArchiveOutput out = ArchiveRegistry.createOutput(new FileOutputStream(file), "application/zip", -1, null);
        out.add("a.txt", new ByteArrayInputStream("alpha".getBytes(StandardCharsets.UTF_8)));
        out.add("docs/b.txt", new ByteArrayInputStream("beta".getBytes(StandardCharsets.UTF_8)));
        // The output is closed before the file is opened, so the archive is complete on disk.
        out.close();

        // Opened by its extension, as the extraction of an archive file does.
        Result in = ArchiveRegistry.openArchive(file, null).openDefault();
        // Entries come back in the order they were added, and the folder path stays part of the
        // entry's name.
        assertTrue(in.next());
        assertEquals("a.txt", in.getName());
        assertEquals("alpha", read(in.getStream()));
        assertTrue(in.next());
        assertEquals("docs/b.txt", in.getName());
        assertEquals("beta", read(in.getStream()));
        // next answers false once the last entry has been read.
        assertFalse(in.next());
        in.close();
    }

    @Test
    void aTypeWithoutDriverIsNotAnArchive() {
        ArchiveRegistry.ExNotAnArchive e = assertThrows(ArchiveRegistry.ExNotAnArchive.class,
                () -> ArchiveRegistry.createOutput(new ByteArrayOutputStream(), "text/plain", -1, null));
        // The message ends with the bracketed list of types that have drivers, here only the zip
        // type.
        assertTrue(e.getMessage().endsWith("[application/zip]"), e.getMessage());
    }

    private static String read(InputStream in) throws Exception {
        // Decodes with UTF-8, the same charset used to write the entries.
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
}
