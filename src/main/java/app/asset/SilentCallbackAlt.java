/*
 * Result handler that ignores replies and reports every error as unhandled.
 */
package app.asset;

class SilentCallbackAlt implements ResultHandler {

	@Override
	public void process(XmlElement response) {
		// Do nothing.
	}

	@Override
	public boolean handleError(Throwable ex) {
		return false;
	}

}
