/*
 * Wraps a positive long asset ID, rejecting zero and negatives at construction.
 */
package app.asset;

public class AssetId {
	private long id;
	
	public AssetId(long id) {
		// safety
		if(id < 1)
			throw new AssertionError("Asset ID must be in the range [1..&#8734;]. Found: "+ id);
		
		this.id = id;
	}
}
