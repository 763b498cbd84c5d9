package app.asset;

/**
 * Formats element values, as their definitions say, while a document is written.
 */
public interface ValidationContext {

    String formatValue(XmlElement node, ElementDefinition def);
}
