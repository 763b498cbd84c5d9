/*
 * Appends the held message to the log when run.
 */
package app.asset;

class LogMessageTask implements Runnable {
	
	final String message;

	LogMessageTask(String message) {
		this.message = message;
	}

	@Override
	public void run() {
		Log.append(message);
	}
}
