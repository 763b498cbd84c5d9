package app.asset;

/**
 * Name and id pair. Nothing here sets them, so they stay null and 0.
 */
public class NamedId {

	private String name;
	private long id;
	
	public String getName() {
		return this.name;
	}
	
	public long getId() {
		return this.id;
	}
}
