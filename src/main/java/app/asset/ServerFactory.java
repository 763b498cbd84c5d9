/*
 * Builds a ServerConfig from each server XML element when loadServers reads the saved servers from
 * the login node.
 */
package app.asset;

class ServerFactory implements Factory {

	final LoginPanel panel;

	ServerFactory(LoginPanel panel) {
		this.panel = panel;
	}

	public ServerConfig create(XmlElement element) {
		return new ServerConfig(element);
	}

	@Override
	public Object create(Object o) {
		return create((XmlElement) o);
	}

}
