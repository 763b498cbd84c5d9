package app.asset;

/**
 * The base of the arc.utils.owasp encoders (CSSEncoder, JavaScriptEncoder, URIEncoder, XMLEncoder).
 */
public abstract class Encoder {
}
