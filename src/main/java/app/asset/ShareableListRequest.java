/*
 * Lists all shareables from the list service in one request and turns each returned item into a
 * ShareableInfo.
 */
package app.asset;

public class ShareableListRequest extends ListingBase {
	
	public static String[] types = {"shareable"};

	@Override
	protected void addListArgs(XmlWriter w, long startPosition, int pageSize, boolean showProgress) {
		// The start position and page size are ignored; "infinity" asks for every shareable at
		// once.
		w.put("size", "infinity");
	}
	
	@Override
	protected String getListService() {
		return "asset.shareable.list";
	}
	
	protected ShareableInfo parseItem(XmlElement item) {
		return new ShareableInfo(item);
	}
	
	@Override
	protected String[] getServices() {
		return types;
	}

	@Override
	protected Object createChild(XmlElement response) {
		return parseItem(response);
	}
	
}
