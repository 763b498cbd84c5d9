/*
 * Forwards session logon and logoff events to the status box, which redraws itself as connected or
 * disconnected.
 */
package app.asset;

class ConnectionListener implements SessionListener {
	
	final ConnectionStatusBox box;

	ConnectionListener(ConnectionStatusBox box) {
		this.box = box;
	}

	@Override
	public void onLogoff() {
		this.box.showDisconnected();
	}

	@Override
	public void onLogon() {	
		this.box.showConnected();
	}

}
