/*
 * Stand-in server (stubs/): XML helpers of the stand-in that replaces the remote asset-management
 * server: reading the client's request XML with the JDK's DOM parser, and writing reply XML.
 */
package standin;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

final class Xml {

    private Xml() {
    }

    static Element parse(byte[] xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml)).getDocumentElement();
    }

    /** The child elements of e with that name (all of them when name is null). */
    static List<Element> children(Element e, String name) {
        List<Element> list = new ArrayList<>();
        for (Node n = e == null ? null : e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element c && (name == null || name.equals(c.getTagName()))) {
                list.add(c);
            }
        }
        return list;
    }

    static Element child(Element e, String name) {
        List<Element> list = children(e, name);
        return list.isEmpty() ? null : list.get(0);
    }

    /** The text of the first child element with that name, or null. */
    static String text(Element e, String name) {
        Element c = child(e, name);
        return c == null ? null : c.getTextContent().trim();
    }

    /** The attribute's value, or null when e lacks it. */
    static String attr(Element e, String name) {
        return e != null && e.hasAttribute(name) ? e.getAttribute(name) : null;
    }

    /** Writes reply XML. Attributes are name/value pairs; a null value leaves the attribute out. */
    static final class Out {
        private final StringBuilder sb = new StringBuilder();
        private final Deque<String> open = new ArrayDeque<>();

        Out open(String name, String... attrs) {
            start(name, attrs);
            sb.append('>');
            open.push(name);
            return this;
        }

        Out close() {
            sb.append("</").append(open.pop()).append('>');
            return this;
        }

        /** An element with a text value, or an empty one when value is null. */
        Out add(String name, Object value, String... attrs) {
            start(name, attrs);
            if (value == null) {
                sb.append("/>");
            } else {
                sb.append('>').append(escape(String.valueOf(value))).append("</").append(name).append('>');
            }
            return this;
        }

        Out raw(Out other) {
            sb.append(other.sb);
            return this;
        }

        private void start(String name, String[] attrs) {
            sb.append('<').append(name);
            for (int i = 0; i + 1 < attrs.length; i += 2) {
                if (attrs[i + 1] != null) {
                    sb.append(' ').append(attrs[i]).append("=\"").append(escape(attrs[i + 1])).append('"');
                }
            }
        }

        static String escape(String s) {
            return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
        }

        @Override
        public String toString() {
            return sb.toString();
        }
    }
}
