/*
 * Maps a reply element to a result object, which may be null.
 */
package app.asset;

public interface ResultParser {
    public Object parse(XmlElement e);
}
