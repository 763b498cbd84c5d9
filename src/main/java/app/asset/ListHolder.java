/*
 * Read-only holder of an enabled flag and a list; hasList is true whenever the list is non-null,
 * even if it is empty.
 */
package app.asset;

import java.util.List;

public class ListHolder {

	private boolean enabled;
	private List list;

	public boolean isEnabled() {
		return enabled;
	}

	public boolean hasList() {
		return getList() != null;
	}

	public List getList() {
		return list;
	}
}
