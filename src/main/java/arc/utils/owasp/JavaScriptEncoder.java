/*
 * Carries a JavaScript encoding mode and an ASCII-only flag, which toString reports as ASCII or
 * UNICODE.
 */
package arc.utils.owasp;

import app.asset.Encoder;

class JavaScriptEncoder extends Encoder {

	
	private JavaScriptEncoder.Mode mode;
	private boolean asciiOnly;

	@Override
	public String toString() {
		return "JavaScriptEncoder(mode=" + mode + "," + (asciiOnly ? "ASCII" : "UNICODE") + ")";
	}
	
	enum Mode {
	}
}
