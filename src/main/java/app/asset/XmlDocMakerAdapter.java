/*
 * Forwards document-handler events to one XmlDocMaker: element starts, text, element ends and
 * whole nodes each become the matching maker call, and build and reset pass straight through. The
 * resulting tree is read back through the maker's root, so this adapter keeps no state of its own
 * beyond that maker.
 */
package app.asset;

import arc.xml.XmlDocMaker;

/**
 * <code>XmlDocMakerAdapter</code> implements an adapter to translate
 * XML parser handler events into document tree construction using
 * an <code>XmlDocMaker</code> instance.
 */
public class XmlDocMakerAdapter extends DocumentHandler {
    private XmlDocMaker docMaker;

    /**
     * The default root element name is "root".
     */
    public XmlDocMakerAdapter() {
        this(new XmlDocMaker("root"));
    }

    public XmlDocMakerAdapter(String rootName) {
        this(new XmlDocMaker(rootName));
    }

    public XmlDocMakerAdapter(XmlDocMaker docMaker) {
        this.docMaker = docMaker;
    }

    public XmlElement getRootElement() {
        return docMaker.getRoot();
    }

    /**
     * Same result as getRootElement; both return the maker's root.
     */
    public XmlElement getDocumentRoot() {
        return docMaker.getRoot();
    }

    @Override
    public void writeNode(XmlElement n, boolean ns) {
        docMaker.appendNode(n, ns);
    }

    @Override
    public void writeNode(XmlElement n, ElementDefinition def, boolean v, ValidationContext ctx) {
        docMaker.appendNode(n, def, v, ctx);
    }

    @Override
    public void startElement(String tagName, String[] attrs) {
        docMaker.startElement(tagName, attrs);
    }

    /**
     * The raw flag is ignored; this overload replaces the current text through setText, whereas
     * writeText(String) appends it.
     */
    @Override
    public void writeText(String text, boolean raw) {
        docMaker.setText(text);
    }

    @Override
    public void writeText(String text) {
        docMaker.appendText(text);
    }

    @Override
    public void endElement() {
        docMaker.endElement();
    }

    public void build() {
        docMaker.build();
    }

    /**
     * Nothing to end: the tree is complete once its elements are ended.
     */
    @Override
    public void endDocument() {
    }

    @Override
    public void reset() {
        docMaker.reset();
    }
}
