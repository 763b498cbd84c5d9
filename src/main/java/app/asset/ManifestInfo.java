package app.asset;

import java.util.Date;

/**
 * Summarize the entries in the manifest.
 * 
 */
public class ManifestInfo {
    private Date preparedAt;
    private long entries;
    private long totalSize;

    public ManifestInfo(XmlElement node) {
        // All three values are read once from node, which must not be null; the object never
        // changes afterwards.
        preparedAt = node.getDate("prepared-at");
        entries = node.getLongAt("entries");
        totalSize = node.getLongAt("total-size");
    }

    /**
     * @return the preparedAt
     */
    public Date getPreparedAt() {
        return preparedAt;
    }

    /**
     * @return the entries
     */
    public long getEntries() {
        return entries;
    }

    /**
     * @return the totalSize
     */
    public long getTotalSize() {
        return totalSize;
    }

}
