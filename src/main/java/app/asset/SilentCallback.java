package app.asset;

/**
 * Result handler which ignores responses and leaves errors unhandled.
 *
 */
class SilentCallback implements ResultHandler {

	@Override
	public void process(XmlElement response) {
		// Do nothing.
	}

	/**
	 * Responses are discarded. Returning false leaves every error unhandled.
	 */
	@Override
	public boolean handleError(Throwable ex) {
		return false;
	}

}
