/*
 * Carries an XML encoding mode, which toString prints in parentheses.
 */
package arc.utils.owasp;

import app.asset.Encoder;

class XMLEncoder extends Encoder {

	private XMLEncoder.Mode mode;

	@Override
	public String toString() {
		return "XMLEncoder(" + mode + ")";
	}
	
	
	enum Mode {
	}
}
