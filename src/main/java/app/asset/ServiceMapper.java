/*
 * Factory that turns a service element into a Service. Each instance is tied to either an Asset or
 * a ServiceListQuery, and the other field is null.
 */
package app.asset;

class ServiceMapper implements Factory {

	final Asset asset;
	final ServiceListQuery query;
	
	ServiceMapper( Asset asset ) {
		this.asset = asset;
		this.query = null;
	}

	ServiceMapper( ServiceListQuery query ) {
		this.asset = null;
		this.query = query;
	}
	
	public Service parseService( XmlElement e ) {
		return new Service(
			e.selectText("@name"),
			e.selectText("label"),
			e.selectText("description"),
			Boolean.valueOf( e.getBooleanOrDefault("@access", false) )
		);
	}
	
	@Override
	public Object create( Object a ) {
		return parseService( ((XmlElement)a) );
	}
}
