/*
 * Summary of one piece of asset content, filled entirely in the constructor from an XML element
 * and then read through getters. Optional children such as ltype, type, url, archive-store,
 * slice-of and removed leave their fields null when absent, and the has and is methods test those
 * nulls. Size and checksum use -1 to mean the element was missing.
 */
package arc.mf.model.asset;

import app.asset.AssetCopy;
import app.asset.AssetRange;
import app.asset.AssetReference;
import app.asset.ContentPartMapper;
import app.asset.ContentRemoval;
import app.asset.ContentStatus;
import app.asset.ExternalFile;
import app.asset.MimeTypeDescribeRequest;
import app.asset.XmlElement;

import java.util.Date;
import java.util.List;

/**
 * Asset content summary.
 */
public class AssetContent {

	private int id;

	private MimeTypeDescribeRequest type;
	private String extension;
	private MimeTypeDescribeRequest logicalType;

	private Date creationTime;
	private Date acquisitionStart;
	private Date acquisitionEnd;

	/**
	 * -1 when the size element is absent.
	 */
	private long size;
	/**
	 * -1 when csum is absent; hasChecksum compares against it.
	 */
	private long checksum;
	private boolean canBeModified;
	private String store;
	private ExternalFile url;
	private ContentRemoval removed;
	private AssetReference archiveStore;
	private AssetRange sliceOf;
	private ContentStatus attributes;

	private List links;
	private List annotations;


	public AssetContent(XmlElement element){

		// The id comes from the id attribute of the element itself.
		this.id = element.getIntAt("@id");

		String ltypeStr = element.selectText("ltype");
		if(ltypeStr == null){
			this.logicalType = null;
		} else {
			this.logicalType = new MimeTypeDescribeRequest(ltypeStr);
		}

		XmlElement type = element.findNode("type");
		if(type == null) {
			this.type = null;
			this.extension = null;
		} else {
			this.type = new MimeTypeDescribeRequest(type.getValue());
			// The extension is the ext attribute of the type element, so it is null whenever type
			// is.
			this.extension = type.selectText("@ext");
		}

		this.creationTime = element.getDate("ctime");

		this.acquisitionStart = element.getDate("time/acquisition/start");
		this.acquisitionEnd = element.getDate("time/acquisition/end");

		XmlElement url = element.findNode("url");
		if(url == null) {
			this.url = null;
		} else {
			this.url = new ExternalFile(url);
		}

		this.size = element.getLongOrDefault("size", -1L);
		this.checksum = element.getLongOrDefault("csum", -1L, 16);
		// ContentStatus reads its values from the whole content element, not from one child.
		this.attributes = new ContentStatus(element);
		this.store = element.selectText("store");

		XmlElement archive = element.findNode("archive-store");
		if(archive != null) {
			this.archiveStore = new AssetReference(archive);
		}

		this.canBeModified = element.getBooleanOrDefault("can-be-modified", false);

		XmlElement slice = element.findNode("slice-of");
		if(slice != null) {
			this.sliceOf = new AssetRange(slice);
		}

		this.links = AssetCopy.parseCopies(element);
		// ContentPartMapper receives this object while it is still being constructed, before
		// removed has been set.
		this.annotations = element.selectFiltered("annotations/annotation", new ContentPartMapper(this));

		XmlElement removed = element.findNode("removed");
		if(removed!=null) {
			// The removal record also gets a back-reference to this content.
			this.removed = new ContentRemoval(this,removed);
		}
	}

	public int getId() {
		return this.id;
	}

	public MimeTypeDescribeRequest getLogicalType() {
		return this.logicalType;
	}

	public MimeTypeDescribeRequest getType() {
		return this.type;
	}

	public String getExtension() {
		return this.extension;
	}

	public String getStore() {
		return this.store;
	}

	public ExternalFile getUrl() {
		return this.url;
	}

	public boolean hasArchiveStore() {
		return (this.archiveStore == null) ? false : true;
	}

	public AssetReference getArchiveStore() {
		return this.archiveStore;
	}

	public boolean hasSliceOf() {
		return (this.sliceOf == null) ? false : true;
	}

	public AssetRange getSliceOf() {
		return this.sliceOf;
	}

	public boolean isModifiable(){
		return canBeModified;
	}

	public Date getCreationTime() {
		return this.creationTime;
	}

	public long getSize() {
		return this.size;
	}

	public boolean hasChecksum() {
		return checksum != -1;
	}

	public long getChecksum() {
		return this.checksum;
	}

	public ContentStatus getAttributes() {
		return this.attributes;
	}

	public int getLinkCount() {
		// A null link list counts as one link, while an empty list gives 0.
		return (this.links == null) ? 1 : this.links.size();
	}

	public List getLinks() {
		return this.links;
	}

	public boolean isRemoved() {
		return (this.removed!=null);
	}

	/**
	 * How content was removed from an asset.
	 */
	public enum RemoveAction {
		DESTROY, TRUNCATE
	}
}
