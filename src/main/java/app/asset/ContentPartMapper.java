/*
 * Factory that turns a content part XML element into an AnnotationSet built from that element, for
 * use with element-mapping calls.
 */
package app.asset;

import arc.mf.model.asset.AssetContent;

public class ContentPartMapper implements Factory {

	final AssetContent content;
	
	public ContentPartMapper( AssetContent content ) {
		this.content = content;
	}
        
	public AnnotationSet parseContentPart( XmlElement e ) {
		return new AnnotationSet(e);
	}
	
	@Override
	public Object create( Object a ) {
		return parseContentPart( ((XmlElement)a) );
	}    
}
