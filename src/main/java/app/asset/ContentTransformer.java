package app.asset;

/**
 * Turns text into an XML document of one element.
 */
public class ContentTransformer {

    /**
     * @return the text of source as the value of an element called name, e.g. "a &lt; b" in
     *         "data" gives "&lt;data&gt;a &amp;lt; b&lt;/data&gt;"; null when source has no text.
     *         Without escape the text is put in as it is, as XML.
     */
    public static String transform(ContentSource source, String name, boolean escape) {
        String text = source.toString();
        if (text == null) {
            return null;
        }
        if (escape) {
            return new XmlElement(name, text).toXml(false);
        }
        return "<" + name + ">" + text + "</" + name + ">";
    }
}
