package app.asset;

/**
 * Maps a result element to an asset descriptor.
 *
 */
class DescriptorMapper implements Factory {
	/** Owning download shareable */
	final DownloadJob owner;
	
	DescriptorMapper(DownloadJob owner) {
		this.owner = owner;
	}

	/**
	 * Wraps the element's long value in an Asset2.
	 */
	public Asset2 toDescriptor(XmlElement node) {
		return new Asset2(node.getLong());
	}	

	/**
	 * The argument must be an XmlElement, or the cast throws ClassCastException.
	 */
	@Override
	public Object create(Object obj) {
		XmlElement node = (XmlElement) obj;
		return toDescriptor(node);
	}
}
