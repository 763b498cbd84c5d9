/*
 * Holds a single shared Utf8CharReader in a static field.
 */
package arc.nxml;

import app.asset.Utf8CharReader;

public class XmlUTF8Reader {
	private static final Utf8CharReader utf8Reader = new Utf8CharReader();
	
	public XmlUTF8Reader() {}

}
