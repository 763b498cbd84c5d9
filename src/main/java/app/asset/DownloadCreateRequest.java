/*
 * Sends a download shareable's settings to the download create service and turns the reply into a
 * ShareableInfo holding the new id, type and name.
 */
package app.asset;

public class DownloadCreateRequest extends ServiceRequestBase {
	
	private DownloadJob shareable;
	
	public DownloadCreateRequest(DownloadJob shareable) {
		this.shareable = shareable;
	}
	
	@Override
	protected ShareableInfo parse(XmlElement response) {
		long id = response.getLongAt("shareable/@id");
		String type = response.selectText("shareable/@type");
		String name = response.selectText("shareable/name");
		return new ShareableInfo(id, type, name);
	}

	@Override
	protected void addParams(DocumentHandler doc) {
		// The shareable writes all of its own fields, so this request adds nothing else.
		shareable.writeTo(doc);
	}

	@Override
	protected String getServiceName() {
		return "asset.shareable.download.create";
	}

}
