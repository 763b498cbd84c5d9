/*
 * Builds the request that disables one shareable, sending only its id to the disable service and
 * treating any reply as success.
 */
package app.asset;

public class DisableShareableRequest extends ServiceRequestBase {

	private ServiceRoute acl;
	private long id;
	
	public DisableShareableRequest(Shareable detail) {
		this(detail.getAcl(), detail.getId());
	}
	
	public DisableShareableRequest(ServiceRoute acl, long id) {
		this.acl = acl;
		this.id = id;
	}
	
	@Override
	protected Boolean parse(XmlElement response) {
		// Nothing in the reply is checked, so any parsed reply means success.
		return true;
	}

	@Override
	protected void addParams(DocumentHandler doc) {
		doc.addLong("id", id);
	}

	@Override
	protected String getServiceName() {
		return "asset.shareable.disable";
	}

}
