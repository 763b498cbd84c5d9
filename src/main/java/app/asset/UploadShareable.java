/*
 * An upload shareable that adds a size limit, a create-parent flag and a multi-use flag to the
 * common fields, and sends itself through UploadCreateRequest.
 */
package app.asset;

public class UploadShareable extends Shareable {

	private Long maxSize;
	private boolean createParent;
	private boolean multiUse;
	
	public UploadShareable(NamespaceRef nsRef) {
		super(nsRef, "upload");
	}
	
	public UploadShareable(Asset2 asset2) {
		super(asset2, "upload");
	}

	public UploadShareable(XmlElement node) {
		super(node);
		this.maxSize = node.getLongOrDefault("max-size", (Long) null);
		this.createParent = node.getBooleanAt("parent/@create");
	}
	
	public void create(ResponseCallback callback) {
		new UploadCreateRequest(this).execute(callback);
	}

	public Long getMaxSize() {
		return maxSize;
	}

	public void setMaxSize(Long maxSize) {
		this.maxSize = maxSize;
	}

	public boolean isCreateParent() {
		return createParent;
	}

	public void setCreateParent(boolean createParent) {
		this.createParent = createParent;
	}
	
	public void setMultiUse(boolean multiUse) {
		this.multiUse = multiUse;
	}

	@Override
	public void writeTo(DocumentHandler doc) {
		super.writeTo(doc);
		if (this.maxSize != null) {
			// A max size of 50 is written as the text "50MB".
			doc.addText("max-size", String.format("%sMB", maxSize));
		}
		// create-parent is always written, even when false, while multi-use is written only when
		// set.
		doc.addFlag("create-parent", createParent);
		if (multiUse) {
			doc.addText("multi-use", "true");
		}
	}

}
