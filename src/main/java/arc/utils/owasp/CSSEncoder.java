/*
 * Holds a CSS encoding mode; each constant copies the low and high bit words from a character
 * mask.
 */
package arc.utils.owasp;

import app.asset.CharMask;
import app.asset.Encoder;

class CSSEncoder extends Encoder {

	CSSEncoder.Mode mode;
	
	@Override
	public String toString() {
		return "CSSEncoder(mode=" + mode + ")";
	}

	
	enum Mode {
		/**
		 * Allows printable ASCII 32–126 except quotes, angle brackets, ampersand, slash and
		 * backslash.
		 */
		STRING (new CharMask().add(32, 126).remove("\"'<&/\\>")),
		URL (new CharMask().add("!#$%").add(42, 91).add(93, 126).remove("/<>"));
		private Mode(CharMask allowedCs) {
			lowMask = allowedCs.lowMask;
			highMask = allowedCs.highMask;
		}
		private final long lowMask;
		private final long highMask;
	}
}
