/*
 * Reads a reference to an asset at a position: the asset id from the asset element's text, its cid
 * attribute as the collection id, and the index element.
 */
package app.asset;

public class AssetReference {

	private Asset2 asset;
	private int collectionId;
	private long index;
	
	public AssetReference( XmlElement e ) {
		asset = new Asset2( e.getLongAt("asset") );
		collectionId = e.getIntAt("asset/@cid");
		index = e.getLongAt("index");
	}
	
	public Asset2 getAsset() {
		return asset;
	}
	
	public int getCollectionId() {
		return collectionId;
	}
	
	public long getIndex() {
		return index;
	}
}
