/*
 * Holder exposing a single name string.
 */
package app.asset;

public class NamedHolder {

	private String name;

	public String getName() {
		return name;
	}
}
