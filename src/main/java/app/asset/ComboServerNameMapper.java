/*
 * Maps each saved ServerConfig to its address string. These strings fill the server combo box's
 * items when the panel is built.
 */
package app.asset;

class ComboServerNameMapper implements Factory {

	final LoginPanel panel;

	ComboServerNameMapper(LoginPanel panel) {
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
