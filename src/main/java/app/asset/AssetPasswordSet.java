package app.asset;

/**
 * Sets the password that a shareable asks for (asset.shareable.password.set).
 */
public class AssetPasswordSet extends ServiceRequestBase {

	private long id;
	private String password;

	public AssetPasswordSet(Shareable shareable, String password) {
		this.id = shareable.getId();
		this.password = password;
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
		doc.addText("password", password);
	}

	@Override
	protected String getServiceName() {
		return "asset.shareable.password.set";
	}

}
