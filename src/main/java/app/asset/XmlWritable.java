package app.asset;

/**
 * Something that writes itself into a request.
 */
public interface XmlWritable {

    void writeTo(XmlWriter w);
}
