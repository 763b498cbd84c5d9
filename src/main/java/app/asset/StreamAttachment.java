package app.asset;

/**
 * An input whose bytes are written out when the call is sent, instead of being read from a
 * stream: ArchiveStreamWriter writes its entry. Its size is given (-1 when not known).
 */
public class StreamAttachment extends Attachment {
    private final long size;
    private final ArchiveEntry entry;

    public StreamAttachment(String contentType, long size, ArchiveEntry entry) {
        super(contentType, null, null);
        this.size = size;
        this.entry = entry;
    }

    @Override
    public long getSize() {
        return size;
    }

    public ArchiveEntry getEntry() {
        return entry;
    }
}
