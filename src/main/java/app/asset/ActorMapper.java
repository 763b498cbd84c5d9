/*
 * Turns an actor XML element into an ActorDescribeRequest built from its id and type attributes
 * and its text; CollectionDetails uses it for visible-to actors.
 */
package app.asset;

class ActorMapper implements Factory {

	final CollectionDetails details;
	
	ActorMapper( CollectionDetails details ) {
		this.details = details;
	}
	
	public ActorDescribeRequest parseActor( XmlElement e ) {
		return new ActorDescribeRequest(
			e.getLongAt("@id"),
			e.selectText("@type"),
			e.getValue()
		);
	}
	
	@Override
	public Object create( Object a ) {
		return parseActor(  ((XmlElement)a) );
	}
	
}
