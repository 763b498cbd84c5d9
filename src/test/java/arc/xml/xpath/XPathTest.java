/*
 * Checks the path forms used to read replies, all against one fixed document. It covers attribute
 * and child predicates combined with !=, or, and and not, and zero-based positions among
 * same-named siblings. It also checks which malformed paths parse rejects and with which
 * exception.
 */
package arc.xml.xpath;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import app.asset.XmlElement;
import arc.xml.XmlDoc;
import arc.xml.xpath.parser.ParseException;

import org.junit.jupiter.api.Test;

/**
 * The path forms the program reads replies with.
 */
class XPathTest {

    private final XmlElement doc = new XmlDoc().parse(
        "<r><settings><metadata type=\"a\"><scope>all</scope></metadata><metadata type=\"b\"><scope>self</scope></metadata></settings>"
        + "<name type=\"first\">Jo</name><name type=\"last\">Smith</name><x/><item>0</item><item>1</item><item><k>v</k></item></r>");

    @Test
    void attributePredicatesSelectTheMatchingElement() {
        assertEquals("self", doc.selectText("settings/metadata[@type='b']/scope"));
        assertEquals("Smith", doc.selectText("name[@type='last']"));
        // != picks the first name whose type is not last, which is Jo.
        assertEquals("Jo", doc.selectText("name[@type!='last']"));
        assertEquals("b", doc.selectText("settings/metadata[scope='self']/@type"));
        // The first alternative matches nothing, so the parenthesised one picks Smith.
        assertEquals("Smith", doc.selectText("name[@type='x' or (@type='last' and not(@type='first'))]"));
        // A path that matches nothing gives null, not an empty string.
        assertNull(doc.selectText("name[@type='middle']"));
    }

    @Test
    void positionsCountSameNamedSiblingsFromZero() {
        // item[1] is the second item, whose value is 1, because positions count from zero.
        assertEquals("1", doc.selectText("item[1]"));
        assertEquals(1, doc.findAll("item[1]").size());
        assertEquals("1", ((XmlElement)doc.findAll("item[1]").get(0)).getValue());
        // item[2] is the third item, the one holding child k.
        assertEquals("v", doc.selectText("item[2]/k"));
        assertEquals("1", doc.findNode("item[1]").getValue());
        assertEquals("Smith", doc.findNode("name[@type='last']").getValue());
    }

    @Test
    void malformedPathsAreRejected() {
        assertThrows(ParseException.class, () -> XPath.parse("name[@type=]"));
        // XPath.parse rejects a step after an attribute step, while selectText passes over it, as
        // the last assertion shows.
        assertThrows(ParseException.class, () -> XPath.parse("name[@type='a']/@b/c"));
        // A path that starts with an attribute and goes deeper fails with ExInvalid rather than
        // ParseException.
        assertThrows(XPath.ExInvalid.class, () -> XPath.parse("@type/x/y"));
        // An attribute segment ends the path: the segment after it is not read.
        assertEquals("first", doc.selectText("name/@type/x"));
    }
}
