/*
 * Marks the session online when a ping is answered and offline when it fails, reporting every
 * error as handled.
 */
package app.asset;

class PingResultHandler  implements ResultHandler {
	
	final PingTask task;

	PingResultHandler(PingTask task) {
		this.task = task;
	}

	@Override
	public void process(XmlElement result) {
		Session.markOnline();
	}

	@Override
	public boolean handleError(Throwable error) {
		Session.markOffline();
		return true;
	}
}
