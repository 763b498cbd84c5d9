package app.asset;

import java.util.Stack;

/**
 * Writes an XML document as text: the request writer. The add-style members come from
 * DocumentHandler; put, open and the raw-text adds are the names some callers use for the same
 * writes. getXml (also build, document and toXml) ends any open elements and returns the text.
 * WriterPool hands out pooled writers. Nothing in the program shares a writer: isShared is false.
 */
public class XmlWriter extends DocumentHandler implements TextSink {

    private final StringBuilder out;
    private final Stack open = new Stack();
    /** A start tag is written up to its attributes, and closed by what follows it. */
    private boolean startPending = false;
    /** The last thing written was an end tag, so a formatted end tag goes on its own line. */
    private boolean afterEndTag = false;
    private boolean formatted = false;

    public XmlWriter() {
        this(256);
    }

    public XmlWriter(int capacity) {
        out = new StringBuilder(capacity);
    }

    /**
     * Starts a new document with an XML declaration of version 1.0.
     */
    public void startDocument() {
        startDocument("1.0");
    }

    /**
     * Starts a new document, dropping anything written before, with an XML declaration of the
     * given version.
     */
    public void startDocument(String version) {
        reset();
        setVersion(version);
        out.append("<?xml version=\"").append(version).append("\" encoding=\"UTF-8\"?>");
    }

    @Override
    public void startElement(String name, String[] atts) {
        closeStartTag();
        if (formatted && out.length() > 0)
            newLine(open.size());
        out.append('<').append(name);
        // Attributes are name/value pairs; a pair with a null value is left out.
        if (atts != null) {
            for (int i = 0; i + 1 < atts.length; i += 2) {
                if (atts[i + 1] == null)
                    continue;
                out.append(' ').append(atts[i]).append("=\"");
                XmlEscaper.writeEscaped(atts[i], atts[i + 1], this);
                out.append('"');
            }
        }
        open.push(name);
        startPending = true;
        afterEndTag = false;
    }

    @Override
    public void writeText(String s, boolean forAttribute) {
        if (s == null)
            return;
        closeStartTag();
        XmlEscaper.writeEscaped(null, s, this);
        afterEndTag = false;
    }

    /**
     * Writes the text as it is, as XML that is already well formed.
     */
    @Override
    public void writeText(String s) {
        if (s == null)
            return;
        closeStartTag();
        out.append(s);
        afterEndTag = false;
    }

    @Override
    public void endElement() {
        String name = (String)open.pop();
        if (startPending) {
            out.append("/>");
            startPending = false;
        } else {
            if (formatted && afterEndTag)
                newLine(open.size());
            out.append("</").append(name).append('>');
        }
        afterEndTag = true;
    }

    /**
     * Ends every element that is still open.
     */
    @Override
    public void endDocument() {
        while (!open.isEmpty())
            endElement();
    }

    /**
     * TextSink: appends the text as it is.
     */
    @Override
    public void write(String text) {
        out.append(text);
    }

    /**
     * Writes an element tree, indented when formatted. The definition and context, when a context
     * is given, format attributes and values as in writeNode.
     */
    public void write(XmlElement e, ElementDefinition def, boolean formatted, ValidationContext context) {
        this.formatted = formatted;
        if (context == null)
            writeNode(e);
        else
            writeNode(e, def, true, context);
    }

    /**
     * Ends the open elements and returns the document text.
     */
    public String getXml() {
        endDocument();
        return out.toString();
    }

    public String build() {
        return getXml();
    }

    public String document() {
        return getXml();
    }

    public String toXml() {
        return getXml();
    }

    public void open(String name) {
        startElement(name);
    }

    /**
     * Starts an element with attributes, to be ended with end().
     */
    public void add(String name, String[] atts) {
        startElement(name, atts);
    }

    /**
     * Adds XML text, such as the arguments written by another writer.
     */
    public void add(String xml) {
        add(xml, false);
    }

    /**
     * Adds text, escaped or, when escape is false, as XML that is already well formed.
     */
    public void add(String xml, boolean escape) {
        if (escape)
            writeText(xml, false);
        else
            writeText(xml);
    }

    public void put(String name, Object value) {
        add(name, value);
    }

    public void put(String name, String[] atts) {
        add(name, atts);
    }

    public void put(String name, String[] atts, String value) {
        add(name, atts, value);
    }

    public void putBoolean(String name, boolean value) {
        addBoolean(name, value);
    }

    public void putFlag(String name, boolean value) {
        addFlag(name, value);
    }

    public void setValue(String name, String value) {
        add(name, value);
    }

    /**
     * Drops the text written so far; the writer can be used again.
     */
    @Override
    public void reset() {
        super.reset();
        out.setLength(0);
        open.clear();
        startPending = false;
        afterEndTag = false;
        formatted = false;
    }

    public void close() {
        reset();
    }

    /**
     * Whether the writer is shared, so that WriterPool keeps it out of the pool.
     */
    public boolean isShared() {
        return false;
    }

    private void closeStartTag() {
        if (startPending) {
            out.append('>');
            startPending = false;
        }
    }

    private void newLine(int depth) {
        out.append('\n');
        for (int i = 0; i < depth; i++)
            out.append("    ");
    }
}
