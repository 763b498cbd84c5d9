/*
 * Reads a referent's id, mime type and referent text from an XML element. The id defaults to -1
 * when absent, and the type is wrapped in a MimeTypeDescribeRequest.
 */
package app.asset;

public class AssetReferent {

	private int id;
	private String referent;
	private MimeTypeDescribeRequest type;
	
	public AssetReferent(XmlElement c) {
		this.id = c.getIntOrDefault("@id", -1);
		this.type = new MimeTypeDescribeRequest(c.getText("@type"));
		this.referent = c.selectText("referent");
		
	}
	
	public String getReferent() {
		return this.referent;
	}
	
	public MimeTypeDescribeRequest getType() {
	    return type;
	}
}
