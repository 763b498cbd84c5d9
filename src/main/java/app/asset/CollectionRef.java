/*
 * Plain holder for a member query element: its id and name attributes and its text value.
 */
package app.asset;

public class CollectionRef {
	
	public long id;
	public String name;
	public String value;
	
	public CollectionRef( XmlElement e ) {
		id = e.getLongAt("@id");
		name = e.selectText("@name");
		value = e.getValue();
	}
}
