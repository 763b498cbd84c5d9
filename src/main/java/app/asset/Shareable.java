/*
 * A shareable link to a namespace or collection, built either locally from a type string or from a
 * server "shareable" element. Local instances are written into create requests through writeTo.
 * The lifecycle methods each send a one-off request using this object's id and report the outcome
 * through a boolean callback. When built from XML, licences are filled in asynchronously after
 * construction.
 */
package app.asset;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class Shareable implements Destroyable {

	private ServiceRoute acl;
	private Long id;
	// upload | download
	private String type;
	private String token;
	private String url;
	private String name;
	private String description;
	/**
	 * -1 means no collection; writeTo omits the collection element then, and the XML constructor
	 * overwrites it only when a "collection" value is present.
	 */
	private long collectionId = -1;
	private String namespace;
	private Date validFrom;
	private Date validTo;
	/**
	 * Only set locally; the XML constructor leaves it null and reads has-password instead.
	 */
	private String password;
	private boolean enabled;
	private Date created;
	private boolean hasPassword;
	// usage/total-started
	// usage/total-completed
	// usage/last-started
	// usage/last-completed
	private int totalStarted;
	private int totalCompleted;
	private Date lastStarted;
	private Date lastCompleted;
	/**
	 * Filled asynchronously by LicenceCollector, so it may still be empty right after the XML
	 * constructor returns.
	 */
	ObservableList licences = FXCollections.observableArrayList();
	private List licenceRefs;
	private List invitations;

	/**
	 * Every local shareable starts enabled, with no invitations and no collection.
	 */
	public Shareable(String type) {
		this.acl = new ServiceRoute(null);
		this.type = type;
		this.invitations = new ArrayList();
		this.enabled = true;
	}
	
	public Shareable(NamespaceRef nsRef, String type) {
		this(type);
		this.namespace = nsRef.getName2();
	}
	
	public Shareable(Asset2 asset2, String type) {
		this(type);
		this.collectionId = asset2.getId2();
		this.invitations = new ArrayList();
	}

	/**
	 * Optional elements fall back to null, false or zero; enabled defaults to false here, unlike
	 * local construction, where it starts true.
	 */
	public Shareable(XmlElement shareable) {
		this.acl = new ServiceRoute(null);

		this.id = shareable.getLongOrDefault("@id", (Long) null);
		this.type = shareable.selectText("@type");
		this.token = shareable.selectText("token");
		this.url = shareable.selectText("url");
		this.namespace = shareable.selectText("namespace");
		this.name = shareable.selectText("name");
		this.description = shareable.selectText("description");
		this.validFrom = shareable.getDateOrDefault("valid-from",
				(Date) null);
		this.validTo = shareable.getDateOrDefault("valid-to", (Date) null);
		this.enabled = shareable.getBooleanOrDefault("enabled", false);
		this.created = shareable.getDate("created");
		this.hasPassword = shareable.getBooleanAt("has-password");
		this.totalStarted = shareable.getIntOrDefault("usage/total-started", 0);
		this.totalCompleted = shareable.getIntOrDefault("usage/total-completed", 0);
		this.lastStarted = shareable.getDate("usage/last-started");
		this.lastCompleted = shareable.getDate("usage/last-completed");
		
		// One describe request goes out per licence child, all sharing one list, so the licences
		// arrive later and are copied only once every child has been described.
		if (shareable.exists("licences")) {
			ArrayList listLicences = new ArrayList();
			XmlElement licencesNode = shareable.findNode("licences");
			for (XmlElement licenceRef : (List<XmlElement>) licencesNode.getChildren()) {
				new LicenceRef(licenceRef.getAttributeValue("id"), licenceRef.getValue())
				.describe(new LicenceCollector(this, listLicences, shareable));
			}
		}
		
		String attributeVal = shareable.selectText("collection");
		if (attributeVal != null) {
			// Long.parseLong throws NumberFormatException on a non-numeric collection value, which
			// fails the whole construction.
			this.collectionId = Long.parseLong(attributeVal);
		}
	}

	public ServiceRoute getAcl() {
		return acl;
	}

	public Long getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getToken() {
		return token;
	}

	public String getLink() {
		return url;
	}

	public String getNamespace() {
		return namespace;
	}
	
	public long getCollectionId() {
		return collectionId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Date getValidFrom() {
		return validFrom;
	}

	public void setValidFrom(Date validFrom) {
		this.validFrom = validFrom;
	}

	public Date getValidTo() {
		return validTo;
	}

	public void setValidTo(Date validTo) {
		this.validTo = validTo;
	}
	
	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public Date getCreated() {
		return created;
	}

	public boolean isPasswordSet() {
		return hasPassword;
	}

	public void setInvitations(List invitations) {
		this.invitations = invitations;
	}
	
	public Date getLastStarted() {
		return lastStarted;
	}
	
	public Date getLastCompleted() {
		return lastCompleted;
	}
	
	public int getTotalStarted() {
		return totalStarted;
	}

	public int getTotalCompleted() {
		return totalCompleted;
	}
	
	public void setLicenceRefs(List licenceRefs) {
		this.licenceRefs = licenceRefs;
	}
	
	public ObservableList getLicences() {
		return licences;
	}
	
	/**
	 * Writes only the fields that are set: null dates and namespace, and a name, description or
	 * password without text, are skipped, so an empty local shareable writes just its invitations
	 * and licence refs.
	 */
	public void writeTo(DocumentHandler doc) {
		if (namespace != null) {
			doc.addText("namespace", namespace);
		}
		if (collectionId != -1) {
			doc.addLong("collection", collectionId);
		}
		if (StringUtil.hasText(name)) {
			doc.addText("name", name);
		}
		if (StringUtil.hasText(description)) {
			doc.addText("description", description);
		}
		if (validFrom != null) {
			doc.addDate("valid-from", validFrom);
		}
		if (validTo != null) {
			doc.addDate("valid-to", validTo);
		}
		if (StringUtil.hasText(password)) {
			doc.addText("password", password);
		}
		
		// Each invitation becomes its own element holding the email and, when it has text, the
		// name.
		for (InvitationDetails invitation : (List<InvitationDetails>)invitations) {
			doc.startElement("invitation");
			doc.addText("email", invitation.getEmail());
			if (StringUtil.hasText(invitation.getName())) {
				doc.addText("name", invitation.getName());
			}
			doc.endElement();
		}
		if (licenceRefs != null) {
			// Each licence ref contributes only its id, not its name.
			for (Object licence : licenceRefs) {
				LicenceRef licenceRef = (LicenceRef)licence;
				doc.addText("licence", licenceRef.getLicenceId());
			}
		}
	}

	@Override
	public void destroy(BooleanCallback received) {
		// destroy, disable and enable share one pattern: the request carries just the id, and the
		// adapter passes the result to the boolean callback.
		new DestroyShareableRequest(this).execute(new BoolCallbackAdapter(received));
	}

	public void disable(BooleanCallback received) {
		new DisableShareableRequest(this).execute(new BoolCallbackAdapter(received));
	}

	public void enable(BooleanCallback received) {
		new EnableShareableRequest(this).execute(new BoolCallbackAdapter(received));
	}
	
	public void updatePassword(String password, BooleanCallback callback) {
		// The password goes straight to the request; this object's password field is left
		// unchanged.
		new AssetPasswordSet(this, password).execute(new BoolCallbackAdapter(callback));
	}
	
	public void removePassword(BooleanCallback callback) {
		new AssetPasswordRemove(this).execute(new BoolCallbackAdapter(callback));
	}
	
}
