/*
 * Compiles a temporary "data" folder through import profiles written as XML beside it, and records
 * each object the compiler hands over, keyed by its path relative to that folder. The tests cover
 * a match with sidecar metadata, the exact, extension and regex finders, and the syntax errors
 * raised while a profile loads. Each compile uses a new listener, so results do not carry over
 * from one compile to the next.
 */
package arc.file.matching;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.asset.ArchiveEntry;
import app.asset.ConsumeListener;
import app.asset.FileContext;
import app.asset.FileMatcher;
import app.asset.MetadataEntry;
import app.asset.ProfileDefinition;
import app.asset.XmlElement;
import arc.file.matching.parser.ExSyntaxError;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Folders compiled through import profiles: the constructs, the metadata finders and the profile's
 * syntax errors.
 */
class FileSystemCompilerTest {
    @TempDir
    Path dir;

    /** Keeps each object that the consumer takes, by its path. */
    private static class Taken implements ConsumeListener {
        /**
         * A TreeMap keeps paths sorted, so the key list compares the same whatever order the
         * folder is walked in.
         */
        final Map<String, MetadataEntry> objects = new TreeMap<>();

        @Override
        public void finish() {
        }

        @Override
        public boolean consume(FileMatcher construct, String objectPath, MetadataEntry metadata, ArchiveEntry entry) {
            objects.put(objectPath, metadata);
            return true;
        }
    }

    private void write(String path, String text) throws Exception {
        // Test files go under "data" while the profile is written one level up, so the profile is
        // never compiled as data.
        Path p = dir.resolve("data").resolve(path);
        Files.createDirectories(p.getParent());
        Files.writeString(p, text);
    }

    private ProfileDefinition profile(String xml) throws Exception {
        // writeString returns the path it wrote, which is loaded as the profile.
        return ProfileDefinition.fromFile(Files.writeString(dir.resolve("import.fcp"), xml).toFile());
    }

    private Map<String, MetadataEntry> compile(String xml) throws Exception {
        Taken taken = new Taken();
        new FileSystemCompiler(profile(xml).getConstructs())
                .compile(new FileContext(dir.resolve("data").toFile()), taken, false, false, true);
        return taken.objects;
    }

    /** The document that a finder found, out of its raw-xml wrapper. */
    private static XmlElement document(MetadataEntry entry) {
        // A finder's metadata is a raw-xml element wrapping the document, so the first metadata
        // item is unwrapped to its first child.
        XmlElement found = (XmlElement) entry.getMetadata().get(0);
        assertEquals("raw-xml", found.getLocalName());
        return found.getChild(0);
    }

    @Test
    void importsAFolderWithSidecarMetadata() throws Exception {
        write("photo.jpg", "jpeg");
        // The sidecar shares the image's base name, and the extension finder locates it.
        write("photo.xml", "<meta><title>Sunset</title></meta>");
        write("notes.txt", "not matched");
        write("sub/b.jpg", "jpeg");

        Map<String, MetadataEntry> objects = compile("<profile><match name='image' pattern='.*\\.jpg' type='image'>"
                + "<metadata><extension value='xml'/><filter path='meta/title' as='name'/></metadata></match></profile>");

        // Only the .jpg files are taken: notes.txt and photo.xml match no pattern, and the
        // subfolder file is keyed with "/".
        assertEquals("[photo.jpg, sub/b.jpg]", objects.keySet().toString());
        MetadataEntry photo = objects.get("photo.jpg");
        assertEquals("image", photo.getLogicalType());
        // The filter copies meta/title into the object's name.
        assertEquals("Sunset", photo.getName());
        assertEquals("Sunset", document(photo).getValue("title"));
        // b.jpg has no b.xml beside it, so it gets no metadata.
        assertNull(objects.get("sub/b.jpg").getMetadata());
    }

    @Test
    void findersBySameNameOtherExtensionAndRegex() throws Exception {
        write("report.xml", "<report><title>Q1</title></report>");
        write("scan.tif", "tiff");
        write("scan.xml", "<scan><dpi>600</dpi></scan>");
        write("raw/2024", "raw");
        write("raw/2024.xml", "<year>2024</year>");

        // The same name: an XML file is its own metadata (here through a folder, which is no XML).
        Map<String, MetadataEntry> objects = compile("<profile><xml-path name='doc' path='title'>"
                + "<metadata><exact/></metadata></xml-path></profile>");
        assertEquals("Q1", document(objects.get("report.xml")).getValue("title"));

        // Another extension, lowercased even when the case counts.
        objects = compile("<profile><match name='scan' pattern='scan\\.tif'><metadata>"
                + "<extension value='XML' case-sensitive='true'/></metadata></match></profile>");
        // The finder's 'XML' still finds scan.xml although case-sensitive is true, because the
        // extension is lowercased.
        assertEquals("600", document(objects.get("scan.tif")).getValue("dpi"));

        // A regular expression over the path relative to the file's folder.
        objects = compile("<profile><match name='year' pattern='\\d+'>"
                + "<metadata><regex value='/\\d+\\.xml'/></metadata></match></profile>");
        // The regex finder found raw/2024.xml for the file raw/2024.
        assertEquals("2024", document(objects.get("raw/2024")).getValue());
    }

    @Test
    void aProfileThatDoesNotParseGivesItsSyntaxError() {
        // An unclosed element fails while the XML parses, and the error still carries the profile
        // prefix.
        ExSyntaxError e = assertThrows(ExSyntaxError.class, () -> profile("<profile><match name='a'></profile>"));
        assertTrue(e.getMessage().startsWith("Import profile: "), e.getMessage());

        e = assertThrows(ExSyntaxError.class, () -> profile("<profile><match name='a'><metadta/></match></profile>"));
        // A misspelled element is named together with the element that holds it.
        assertEquals("Import profile: Unknown element 'metadta' in 'match'", e.getMessage());

        e = assertThrows(ExSyntaxError.class, () -> profile("<profile><match name='a'><metadata>"
                + "<function value='not(equals(current.name'/></metadata></match></profile>"));
        // An unbalanced expression inside a finder is reported as an invalid expression.
        assertTrue(e.getMessage().startsWith("Import profile: Invalid expression"), e.getMessage());
    }
}
