package app.asset;

import static app.asset.StandInSession.onFx;
import static app.asset.StandInSession.poll;
import static app.asset.StandInSession.texts;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.Tooltip;
import javafx.scene.text.Text;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

/**
 * The details pane of the main window, showing namespaces and assets of the stand-in server.
 */
class DetailsPaneTest {

    /**
     * The seed data: user demo with a full name and an email; /demo with a 1000000 quota
     * allocation and demo:note asset metadata; /full with an allocation of 10 holding big.xml,
     * whose content is longer than that; and the demo:note document type.
     */
    static final String DATA = """
            <server version="test">
              <domain name="system">
                <user name="demo" password="demo" full-name="Demo User" email="demo@example.org">
                  <role name="user"/><perm type="service" name="*"/>
                </user>
              </domain>
              <asset namespace="/demo" name="note.xml" type="text/xml">
                <meta><demo:note xmlns:demo="demo"><text>Read me first</text></demo:note></meta>
                <content type="text/xml"><![CDATA[<note>hello</note>]]></content>
              </asset>
              <asset namespace="/demo" name="empty" type="text/plain"/>
              <asset namespace="/full" name="big.xml" type="text/xml">
                <content type="text/xml"><big>more than ten bytes</big></content>
              </asset>
              <namespace path="/demo" creator="system:demo">
                <description>Assets to try</description>
                <quota><allocation>1000000</allocation></quota>
                <asset-meta><demo:note xmlns:demo="demo"/></asset-meta>
              </namespace>
              <namespace path="/full"><quota><allocation>10</allocation></quota></namespace>
              <doc-type name="demo:note">
                <description>A short note</description>
                <definition><element name="text" type="string"/></definition>
              </doc-type>
            </server>
            """;

    @RegisterExtension
    static final StandInSession session = new StandInSession(data());

    @BeforeAll
    static void registerTypes() {
        // The namespace types are registered once, before any pane is shown.
        NamespaceTypeRegistrar.registerTypes();
    }

    private static Path data() {
        try {
            // The seed text is written to a temp file, because the session is given a path.
            return Files.writeString(Files.createTempFile("details", ".xml"), DATA);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Test
    void namespaceShowsItsDetailsQuotaMetadataAndCreator() throws Exception {
        DetailsPane pane = show(new NamespaceRef("/demo"));
        List<String> shown = await(pane, "demo:note");
        // The allocation of 1000000 is shown as "1 MB", and the creator as its id with the user's
        // full name in brackets.
        assertTrue(shown.containsAll(List.of("/demo", "Assets to try", "system:demo [Demo User]", "Quota", "1 MB")), shown.toString());
        Node creator = onFx(() -> find(pane.getContent(), "system:demo [Demo User]"));
        // The creator's tooltip is filled in later, so the test waits for its graphic before
        // reading the email from it.
        Tooltip tip = awaitTooltip(creator);
        assertTrue(onFx(() -> texts(tip.getGraphic())).contains("demo@example.org"));
    }

    @Test
    void assetShowsNameTypeContentAndMetadata() throws Exception {
        DetailsPane pane = show(new Asset2(1));
        List<String> shown = await(pane, "Read me first");
        // The content's size and its CRC-32 as the server gives it, both of the 18 bytes seeded.
        assertTrue(shown.containsAll(List.of("note.xml", "/demo/note.xml", "text/xml", "Content:", "18 bytes", "D55BB8F2",
                "demo:note")), shown.toString());
    }

    @Test
    void namespaceOverQuotaShowsTheExcessInRed() throws Exception {
        // /full has a quota of 10, and big.xml's content is more than ten bytes, so the namespace
        // is over quota.
        DetailsPane pane = show(new NamespaceRef("/full"));
        await(pane, "Quota");
        // The excess is shown as a full bar (progress 1) styled red.
        assertTrue(onFx(() -> bars(pane.getContent(), new ArrayList<>())).stream()
                .anyMatch(b -> b.getStyle().contains("red") && b.getProgress() == 1));
    }

    @Test
    void assetWithoutContentHasNoContentSection() throws Exception {
        DetailsPane pane = show(new Asset2(2));
        List<String> shown = await(pane, "empty");
        assertFalse(shown.contains("Content:"));
    }

    private static DetailsPane show(Object item) throws Exception {
        return onFx(() -> {
            DetailsPane pane = new DetailsPane();
            // The pane is given a size before its details are shown.
            pane.resize(600, 800);
            pane.showDetails(item);
            return pane;
        });
    }

    /**
     * The texts shown once the expected one is among them.
     */
    private static List<String> await(DetailsPane pane, String expected) throws Exception {
        // Null is returned until the expected text is shown, which the test uses to mean not yet
        // ready.
        return poll(() -> onFx(() -> {
            List<String> shown = texts(pane.getContent());
            return shown.contains(expected) ? shown : null;
        }));
    }

    private static Tooltip awaitTooltip(Node node) throws Exception {
        return poll(() -> onFx(() -> {
            // The tooltip is kept in the node's properties under HelpUtil's class name, and its
            // graphic may be set later than the tooltip itself.
            Tooltip tip = (Tooltip) node.getProperties().get(HelpUtil.class.getName());
            return tip != null && tip.getGraphic() != null ? tip : null;
        }));
    }

    private static Node find(Node node, String text) {
        // Depth-first search for the first Text whose trimmed string equals the one given.
        if (node instanceof Text t && t.getText().trim().equals(text)) {
            return node;
        }
        if (node instanceof Parent p) {
            for (Node c : p.getChildrenUnmodifiable()) {
                Node found = find(c, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Collects progress bars depth-first into out, without looking inside a bar.
     */
    private static List<ProgressBar> bars(Node node, List<ProgressBar> out) {
        if (node instanceof ProgressBar b) {
            out.add(b);
        } else if (node instanceof Parent p) {
            p.getChildrenUnmodifiable().forEach(c -> bars(c, out));
        }
        return out;
    }

}
