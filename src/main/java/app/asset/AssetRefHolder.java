/*
 * Wraps an asset so it can be passed where a Marker is expected. It offers no getter.
 */
package app.asset;

public class AssetRefHolder implements Marker {

	private Asset2 asset;
	
	public AssetRefHolder(Asset2 asset) {
		this.asset = asset;
	}

}
