package app.asset;

class ServiceMapper implements Factory {

	final Asset asset;
	
	ServiceMapper( Asset asset ) {
		this.asset = asset;
	}
	
	public Service parseService( XmlElement e ) {
		return new Service(
			e.selectText("@name"),
			e.selectText("label"),
			e.selectText("description"),
			Boolean.valueOf( e.getBooleanAt("@access") )
		);
	}
	
	@Override
	public Object create( Object a ) {
		return parseService( ((XmlElement)a) );
	}
}
