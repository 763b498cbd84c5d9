package app.asset;

/**
 * One asset that a download names: its id and version, its content's id, whether it is a
 * collection, and its name.
 */
public class ExportKey {

    private final long id;
    private final int version;
    private final int contentId;
    private final boolean collection;
    private final String name;

    public ExportKey(long id, int version, int contentId, boolean collection, String name) {
        this.id = id;
        this.version = version;
        this.contentId = contentId;
        this.collection = collection;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public int getVersion() {
        return version;
    }

    public String getName() {
        return name;
    }
}
