/*
 * Checks the XML helpers the client uses. XmlDoc parses text into an XmlElement that is read by
 * paths through typed getters with defaults. XmlWriter builds the text of request arguments, and
 * XmlDiff lists by path where two documents differ.
 */
package arc.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.asset.XmlElement;
import app.asset.XmlWriter;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The XML job: parse a reply, read it by XPath, write a request, compare documents.
 */
class XmlDocTest {

    @Test
    void parseReadWriteCompare() throws Exception {
        XmlElement doc = new XmlDoc().parse(
            "<asset id=\"7\"><name>photo</name><size units=\"KB\">12</size><tag>a</tag><tag>b</tag></asset>");
        assertEquals("photo", doc.selectText("name"));
        assertEquals("KB", doc.selectText("size/@units"));
        assertEquals(7, doc.getLongAt("@id"));
        assertEquals(12, doc.getIntOrDefault("size", -1));
        // A missing path returns the given default instead of failing.
        assertEquals(-1, doc.getLongOrDefault("missing", -1));
        assertTrue(doc.getBooleanOrDefault("missing", true));
        assertEquals(List.of("a", "b"), new ArrayList<>(doc.selectValues("tag")));

        XmlWriter w = new XmlWriter();
        w.add("id", 7L);
        // The attribute array holds name and value pairs, and the pair whose value is null is left
        // out; the text is escaped, so a<b is written as a&lt;b.
        w.add("name", new String[] { "lang", "en", "skip", null }, "a<b");
        w.push("meta");
        w.addBoolean("flag", true);
        w.pop();
        String args = w.build();
        assertEquals("<id>7</id><name lang=\"en\">a&lt;b</name><meta><flag>true</flag></meta>", args);
        // Parsing the written text back gives the unescaped value.
        assertEquals("a<b", new XmlDoc().parse("<args>" + args + "</args>").selectText("name"));

        XmlElement changed = new XmlDoc().parse(
            "<asset id=\"7\"><name>photo2</name><size units=\"KB\">12</size><tag>a</tag></asset>");
        // Two differences are expected: the name changed from photo to photo2, and the second tag
        // was removed, at asset/tag[1] since positions count from zero.
        List<XmlDiff.Difference> diffs = XmlDiff.compare(doc, changed);
        assertEquals(2, diffs.size());
        assertEquals(XmlDiff.Difference.Type.CHANGED, diffs.get(0).getType());
        assertEquals("asset/name", diffs.get(0).getPath());
        assertEquals("photo2", diffs.get(0).getNewValue());
        assertEquals(XmlDiff.Difference.Type.REMOVED, diffs.get(1).getType());
        assertEquals("asset/tag[1]", diffs.get(1).getPath());
        assertFalse(XmlDiff.compare(doc, doc).size() > 0);
    }

    @Test
    void elementsWithOtherValuesDiffer() throws Exception {
        // Elements with the same name but other text are not equal.
        assertNotEquals(new XmlDoc().parse("<size>12</size>"), new XmlDoc().parse("<size>13</size>"));
    }

    @Test
    void malformedTextIsAParseError() {
        assertThrows(XmlDoc.ExParseError.class, () -> new XmlDoc().parse("<a><b></a>"));
    }
}
