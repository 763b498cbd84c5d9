/*
 * Factory that turns a members query element into a CollectionRef; CollectionDetails uses it when
 * parsing its members element.
 */
package app.asset;

class CollectionRefMapper implements Factory {

	final CollectionDetails details;
	
	CollectionRefMapper( CollectionDetails details ) {
		this.details = details;
	}
	
	public CollectionRef parseCollectionRef( XmlElement e ) {
		return new CollectionRef(e);
	}
	
	@Override
	public Object create( Object a ) {
		return parseCollectionRef(  ((XmlElement)a) );
	}
	
}
