package arc.utils.owasp;

import app.asset.Encoder;

class CSSEncoder extends Encoder {

	CSSEncoder$Mode mode;
	
	@Override
	public String toString() {
		// Shows the current mode, printing "null" while none is set.
		return "CSSEncoder(mode=" + mode + ")";
	}

	
}
