package app.asset;

import static app.asset.StandInSession.createAsset;
import static app.asset.StandInSession.poll;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import arc.file.matching.parser.ExSyntaxError;
import arc.mf.client.agent.modules.asset.AssetImportProfile;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.junit.jupiter.api.io.TempDir;

/**
 * Files imported into a namespace of the stand-in server: dropped, and through an import profile
 * stored there as an application/arc-fcp asset.
 */
class AssetImportTest {
    /**
     * Static, so one server session serves every test in the class.
     */
    @RegisterExtension
    static final StandInSession session = new StandInSession();
    /**
     * A static temp directory is shared by all the tests, so files one test writes stay there for
     * the next.
     */
    @TempDir
    static Path dir;

    @BeforeAll
    static void storeProfiles() throws Exception {
        // Matches names ending in .jpg, gives them the type image/jpeg, and takes metadata from a
        // file with the extension xml; the test below expects photo.xml to supply the metadata of
        // photo.jpg.
        store("photos", "<profile><match name='image' pattern='.*\\.jpg' type='image/jpeg'>"
                + "<metadata><extension value='xml'/></metadata></match></profile>");
        // The extension element has no value attribute, which the last test expects to be reported
        // as a syntax error.
        store("broken", "<profile><match name='image'><metadata><extension/></metadata></match></profile>");
    }

    @Test
    void droppedFilesBecomeAssetsWithTheirContent() throws Exception {
        Path a = Files.writeString(dir.resolve("a.txt"), "alpha");
        Path b = Files.writeString(dir.resolve("b.txt"), "beta");
        // The registry is initialised before an importer is chosen for the dropped files.
        ImporterRegistry.initialise();

        ImporterRegistry.chooseImporter(null, new NamespaceRef("/drop"), List.of(a.toFile(), b.toFile()));

        // The assertions below expect the query to list the assets in id order, with a.txt first
        // and b.txt second.
        List assets = waitForAssets("/drop", 2);
        assertEquals("a.txt", ((XmlElement) assets.get(0)).getValue("name"));
        assertEquals("alpha", content((XmlElement) assets.get(0)));
        assertEquals("beta", content((XmlElement) assets.get(1)));
    }

    @Test
    void aProfileSetsMetadataFromASidecarFile() throws Exception {
        Path data = Files.createDirectories(dir.resolve("data"));
        Files.writeString(data.resolve("photo.jpg"), "jpeg");
        Files.writeString(data.resolve("photo.xml"), "<photo><title>Sunset</title></photo>");

        AssetImportDialog.importFolder("/photos", data.toFile(), "photos");

        XmlElement asset = (XmlElement) query("/photos").get(0);
        assertEquals(1, query("/photos").size());
        assertEquals("photo.jpg", asset.getValue("name"));
        assertEquals("image/jpeg", asset.getValue("type"));
        assertEquals("Sunset", asset.getValue("meta/photo/title"));
        assertEquals("jpeg", content(asset));
    }

    @Test
    void aMissingOrBrokenProfileFails() {
        // A profile name with no stored asset gives ExNotFound, and the profile without an
        // extension value gives ExSyntaxError, whose message names the missing attribute.
        assertThrows(AssetImportProfile.ExNotFound.class, () -> AssetImportDialog.importFolder("/x", dir.toFile(), "nothing"));
        ExSyntaxError e = assertThrows(ExSyntaxError.class, () -> AssetImportDialog.importFolder("/x", dir.toFile(), "broken"));
        assertTrue(e.getMessage().contains("'extension' has no 'value'"), e.getMessage());
    }

    /** Creates a profile asset with the text as its content. */
    private static void store(String name, String profile) throws Exception {
        // Creates a profile asset under /profiles with the text as its content and null as its
        // last argument.
        createAsset("/profiles", name, "application/arc-fcp", profile, null);
    }

    /** The assets of the namespace as asset.query describes them, in id order. */
    private static List query(String namespace) throws Exception {
        XmlWriter w = Session.newServerRequest();
        // The namespace is put inside single quotes in the where clause.
        w.add("where", "namespace='" + namespace + "'");
        w.add("action", "get-meta");
        AbstractConnection cxn = Session.createSession();
        try {
            // findAll gives null when no asset matches; an empty list is returned instead, so that
            // size() can be called while polling.
            List assets = cxn.call("asset.query", w.build()).findAll("asset");
            return assets == null ? List.of() : assets;
        } finally {
            cxn.disconnectGracefully();
        }
    }

    /** Waits for the background import to have created n assets in the namespace. */
    private static List waitForAssets(String namespace, int n) throws Exception {
        // Polls until the count reaches n, then queries once more to return the full list.
        poll(() -> query(namespace).size() >= n);
        return query(namespace);
    }

    private static String content(XmlElement asset) throws Exception {
        // The content is written to a temp file in the shared directory and read back only after
        // the connection is closed.
        Path file = Files.createTempFile(dir, "content", null);
        XmlWriter w = Session.newServerRequest();
        w.add("id", asset.getValue("@id"));
        AbstractConnection cxn = Session.createSession();
        try {
            cxn.call("asset.content.get", w.build(), null, new FileResponseHandler(file.toFile()));
        } finally {
            cxn.disconnectGracefully();
        }
        return Files.readString(file);
    }
}
