package app.asset;

/**
 * Name and id pair: a result set as it is dragged, its where clause and its size.
 */
public class NamedId {

	private String name;
	private long id;

	public NamedId(String name, long id) {
		this.name = name;
		this.id = id;
	}
	
	public String getName() {
		return this.name;
	}
	
	public long getId() {
		return this.id;
	}
}
