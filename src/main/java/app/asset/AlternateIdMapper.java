/*
 * Factory that turns an alternate-id XML element into an AlternateId holding its type attribute
 * and its text value.
 */
package app.asset;

class AlternateIdMapper implements Factory {

	final Asset asset;
	
	AlternateIdMapper( Asset asset  ) {
		this.asset = asset;
	}
	
	public AlternateId parseAlternateId( XmlElement node ) {
		return new AlternateId(
			node.selectText("@type"), node.getValue()
		);
	}

	@Override
	public Object create( Object a ) {
		return parseAlternateId( ((XmlElement)a) );
	}
	
}
