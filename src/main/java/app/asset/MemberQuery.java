/*
 * Plain holder for a collection member query's id, type and name.
 */
package app.asset;

public class MemberQuery {
	
	private int id;
	private String type;
	private String name;
	
	public MemberQuery( int id, String type, String name ) {
		this.id = id;
		this.type = type;
		this.name = name;
	}
}
