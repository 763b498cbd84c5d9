/*
 * Reads an asset reference from an XML element, with an optional cid, start and end.
 */
package app.asset;

public class AssetRange {

	private Asset2 asset;
	private int cid;
	private long start;
	private long end;
	
	public AssetRange(XmlElement e) {
		this.asset = new Asset2(e.getLongAt("asset"));
		// Set to -1 when the cid attribute is absent.
		this.cid = e.getIntOrDefault("asset/@cid", -1);
		// Long.MAX_VALUE marks a missing start and Long.MIN_VALUE a missing end. hasStart and
		// hasEnd test for these values, so a stored value equal to either reads as absent.
		this.start = e.getLongOrDefault("start", Long.MAX_VALUE);
		this.end = e.getLongOrDefault("end", Long.MIN_VALUE);
	}
	
	public Asset2 getAsset() {
		return this.asset;
	}

	public int getCid() {
	    return this.cid;
	}

	public boolean hasStart() {
		return (this.start != Long.MAX_VALUE);
	}
	public long getStart() {
		return this.start;
	}
	public boolean hasEnd() {
		return (this.end != Long.MIN_VALUE);
	}
	public long getEnd() {
		return this.end;
	}
}
