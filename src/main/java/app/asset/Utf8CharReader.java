package app.asset;

/**
 * Reader of UTF-8 encoded characters. XmlUTF8Reader keeps one; no caller reads through it.
 */
public class Utf8CharReader {
}
