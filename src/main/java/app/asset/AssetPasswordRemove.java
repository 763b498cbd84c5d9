package app.asset;

/**
 * Removes a shareable's password, so that it no longer asks for one
 * (asset.shareable.password.remove).
 */
public class AssetPasswordRemove extends ServiceRequestBase {

	private long id;

	public AssetPasswordRemove(Shareable shareable) {
		this.id = shareable.getId();
	}

	/**
	 * Any reply that reaches parse yields true: a failed call never reaches it, and its callback
	 * gets false.
	 */
	@Override
	protected Boolean parse(XmlElement response) {
		return true;
	}

	@Override
	protected void addParams(DocumentHandler doc) {
		doc.addLong("id", id);
	}

	@Override
	protected String getServiceName() {
		return "asset.shareable.password.remove";
	}

}
