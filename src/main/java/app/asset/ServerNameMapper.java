/*
 * Maps each ServerConfig to its address. saveServer uses it to rebuild the server combo's items in
 * saved order.
 */
package app.asset;

class ServerNameMapper implements Factory {

	final LoginPanel panel;

	ServerNameMapper(LoginPanel panel) {
		this.panel = panel;
	}

	public String toName(ServerConfig item) {
		return item.address;
	}

	@Override
	public Object create(Object o) {
		return toName((ServerConfig) o);
	}

}
