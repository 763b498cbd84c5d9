/*
 * Holds asset storage counts and sizes, both for live items and for soft-destroyed ones. parse
 * reads them once from an XML element, and they are then exposed through getters only.
 */
package app.asset;

public class StorageStatistics {

    public long getCollections() {
        return this.collections;
    }

    public long getNonCollections() {
        return this.nonCollections;
    }

    public long getTotalSize() {
        return this.totalSize;
    }

    public long getLatestVersionSize() {
        return this.latestVersionSize;
    }

    public long getSoftDestroyedCollections() {
        return this.softDestroyedCollections;
    }

    public long getSoftDestroyedNonCollections() {
        return this.softDestroyedNonCollections;
    }

    public long getSoftDestroyedTotalSize() {
        return this.softDestroyedTotalSize;
    }

    public long getSoftDestroyedLatestVersionSize() {
        return this.softDestroyedLatestVersionSize;
    }

    /**
     * A null element gives null rather than an all-zero object. Otherwise each missing value
     * defaults to 0, so an element with only collections set reports 0 for every other figure.
     */
    public static StorageStatistics parse(XmlElement xe) {
        if (xe == null) {
            return null;
        }
        StorageStatistics statistics = new StorageStatistics();
        statistics.collections = xe.getLongOrDefault("collections", 0);
        statistics.nonCollections = xe.getLongOrDefault("non-collections", 0);
        statistics.totalSize = xe.getLongOrDefault("total-size", 0);
        statistics.latestVersionSize = xe.getLongOrDefault("latest-version-size",
                0);
        // The soft-destroyed figures come from the same names nested under a soft-destroyed child,
        // e.g. soft-destroyed/total-size.
        statistics.softDestroyedCollections = xe
                .getLongOrDefault("soft-destroyed/collections", 0);
        statistics.softDestroyedNonCollections = xe
                .getLongOrDefault("soft-destroyed/non-collections", 0);
        statistics.softDestroyedTotalSize = xe
                .getLongOrDefault("soft-destroyed/total-size", 0);
        statistics.softDestroyedLatestVersionSize = xe
                .getLongOrDefault("soft-destroyed/latest-version-size", 0);
        return statistics;
    }

    /**
     * Private, so parse is the only way to create an instance.
     */
    private StorageStatistics() {
    }

    private long collections;
    private long nonCollections;
    private long totalSize;
    private long latestVersionSize;

    private long softDestroyedCollections;
    private long softDestroyedNonCollections;
    private long softDestroyedTotalSize;
    private long softDestroyedLatestVersionSize;
}
