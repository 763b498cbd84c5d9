package app.asset;

/**
 * The outcome of XmlParser.parse: the document's XML version and its root element.
 */
public record XmlParseResult(String docType, XmlElement root) {
}
