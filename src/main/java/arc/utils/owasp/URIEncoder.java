/*
 * Carries a URI encoding mode, which toString reports, and a shared table of uppercase hexadecimal
 * digits.
 */
package arc.utils.owasp;

import app.asset.Encoder;

class URIEncoder extends Encoder {

	final static char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

	private URIEncoder.Mode mode;

	@Override
	public String toString() {
		return "URIEncoder(mode=" + mode + ")";
	}
	
	enum Mode {
	}
}
