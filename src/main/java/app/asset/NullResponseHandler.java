/*
 * Ignores any reply and returns null, for calls needing no result.
 */
package app.asset;

import java.util.List;

class NullResponseHandler implements ServiceCallback {

	@Override
	public Void handle(XmlElement response, List replyHandlers) {
		return null;
	}

}
