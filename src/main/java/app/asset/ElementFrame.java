package app.asset;

/**
 * An element being built by XmlTreeHandler: it gathers the element's text until the end tag.
 */
class ElementFrame {

    private final XmlElement element;
    private StringBuilder text = null;

    ElementFrame(XmlElement element) {
        this.element = element;
    }

    void addChild(XmlElement child) {
        element.addChild(child);
    }

    void appendText(char[] ch, int start, int length) {
        if (text == null)
            text = new StringBuilder(length);
        text.append(ch, start, length);
    }

    /**
     * Sets the gathered text as the element's value, trimmed unless whitespace is preserved. Text
     * that is empty after trimming, such as the indenting between child elements, sets no value.
     * Comments never reach the handler, so ignoreComments needs nothing here, and the parser has
     * already normalised the line ends of XML 1.1.
     */
    void finish(boolean xml11, boolean preserveWhitespace, boolean ignoreComments) {
        if (text == null)
            return;
        String value = preserveWhitespace ? text.toString() : text.toString().trim();
        if (value.length() > 0)
            element.setValue(value);
    }
}
