package app.asset;

import java.util.Objects;

/**
 * A short shareable summary (id, type, name) that also serves as the describe request for that
 * shareable. Its parameters ask the describe service for a URL and token, and its result is parsed
 * into a full UploadShareable or DownloadJob.
 */
public class ShareableInfo extends ServiceRequest implements Comparable {

	private ServiceRoute acl = new ServiceRoute(null);

	public long id;
	public String type;
	public String name;

	public ShareableInfo(long id, String type, String name) {
		this.id = id;
		this.type = type;
		this.name = name;
	}

	public ShareableInfo(XmlElement e) {
		this.id = e.getLong();
		this.type = e.selectText("@type");
		this.name = e.selectText("@name");
	}

	@Override
	public ServiceRoute getRoute() {
		return this.acl;
	}

	public long getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	/**
	 * Equality and hashing use only the id, so two summaries with the same id but different names
	 * are equal.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(id);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof ShareableInfo))
			return false;
		ShareableInfo o = (ShareableInfo) obj;
		return id == o.id;
	}

	@Override
	protected void writeParameters(XmlWriter w) {
		w.put("id", id);
		w.putFlag("generate-url", true);
		w.putFlag("get-token", true);
	}

	@Override
	protected Object parseResult(XmlElement response) {
		return parseShareable(response);
	}

	@Override
	protected String getServiceName() {
		return "asset.shareable.describe";
	}

	protected Shareable parseShareable(XmlElement response) {
		try {
			// Any type other than upload or download, and any failure while building the
			// shareable, reaches the caller unwrapped through rethrow.
			switch (response.selectText("shareable/@type")) {
			case "upload":
				return new UploadShareable(response.findNode("shareable"));
			case "download":
				return new DownloadJob(response.findNode("shareable"));
			default:
				throw new Exception("Invalid shareable type.");
			}
		} catch (Throwable tx) {
			throw rethrow(tx);

		}
	}

	@Override
	public String getTypeName() {
		return "Shareable";
	}

	@Override
	public String getKey() {
		// Needs a non-empty type; for type "download" and id 7 the key is "Download shareable #7".
		return type.substring(0, 1).toUpperCase() + type.substring(1)
				+ " shareable #" + getId();
	}

	@Override
	public int compareTo(Object o) {
		return compareById((ShareableInfo) o);
	}

	public int compareById(ShareableInfo sh) {
		return 0;
	}

	// Rethrows any throwable without declaring it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to the type parameter is unchecked after erasure, so checked exceptions pass
		// through unwrapped; the declared return type lets callers write throw rethrow(tx).
		throw (T) thrown;
	}

}
