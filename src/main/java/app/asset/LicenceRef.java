package app.asset;

/**
 * Names a licence by id, optionally with a display name, and can ask the server to describe it.
 */
public class LicenceRef {
	
	private String licenceId;
	private String licenceName;
	
	public LicenceRef(String licenceId, String licenceName) {
		this.licenceName = licenceName;
		this.licenceId = licenceId;
	}
	
	public LicenceRef(String licenceId) {
		this.licenceId = licenceId;
		this.licenceName = null;
	}
	
	public String getLicenceId() {
		return licenceId;
	}

	public String getLicenceName() {
		return licenceName;
	}
	
	public void describe(ResultHandler handler) {
		XmlWriter w = Session.newServerRequest();
		w.put("id", getLicenceId());
		// The describe call is made only when the describe service is accessible; otherwise the
		// handler is never called and the error is not reported.
		if (ShareableApi.describeLicence.isAccessible()) {
			try {
				ShareableApi.describeLicence.invoke(w.toXml(), handler);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}		
	}

}
