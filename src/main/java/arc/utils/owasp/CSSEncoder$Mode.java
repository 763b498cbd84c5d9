package arc.utils.owasp;

import app.asset.CharMask;

enum CSSEncoder$Mode {
		/**
		 * Allows printable ASCII 32 to 126, minus quotes, '<', '>', '&', '/' and backslash.
		 */
		STRING (new CharMask().add(32, 126).remove("\"'<&/\\>")),
		URL (new CharMask().add("!#$%").add(42, 91).add(93, 126).remove("/<>"));
		private CSSEncoder$Mode(CharMask allowedCs) {
			lowMask = allowedCs.lowMask;
			highMask = allowedCs.highMask;
		}
		private final long lowMask;
		private final long highMask;
	}
