/*
 * Handles a server time reply by passing each stime element's id and time to
 * AssetStateMonitor.updateState. It clears AssetStateMonitor.checking on success and on error
 * alike, so the flag is reset however the call ends.
 */
package app.asset;

import java.util.List;

class ServerTimeCallback implements ResultHandler {

	@Override
	public void process(XmlElement result) {

		List stimes = result.findAll("stime");
		if (stimes != null) {
			// A failure partway through stops the loop silently, and updates already made stay
			// applied.
			try {
				for (Object obj : stimes) {
					XmlElement stime = (XmlElement) obj;

					long id = stime.getLongAt("@id");
					long timestamp = stime.getLong();
					
					AssetStateMonitor.updateState(id, timestamp);
				}
			}
			catch (Throwable t) {
	
			}
		}

		AssetStateMonitor.checking = false;
	}

	@Override
	public boolean handleError(Throwable thrown) {

		AssetStateMonitor.checking = false;
        return true;
    }
}
