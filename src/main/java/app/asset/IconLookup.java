package app.asset;

/**
 * The icon texts of the asset list, and sizes as people read them.
 */
public class IconLookup {

    /** A plain document: the client keeps no icon of its own for each asset. */
    static final String ASSET = "\u25A1";

    /**
     * The icon text of the item with the id, or null for no item.
     */
    public static String lookup(Long id) {
        return id == null ? null : ASSET;
    }

    /**
     * A number of bytes in the largest unit it reaches, e.g. 1500000 gives "1.5 MB"; below 1000 a
     * count of bytes such as "512 bytes".
     */
    public static String formatSize(long bytes) {
        return ByteQuantity.format(bytes);
    }
}
