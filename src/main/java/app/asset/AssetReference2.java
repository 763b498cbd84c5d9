/*
 * Represents a reference to an asset by id, version and path, with a display name taken from the
 * path and fuzzy visibility, editability and public flags. Paths are normalized so that a slash
 * follows any namespace prefix. Equality looks only at id and version, and isInside tests path
 * containment by prefix.
 */
package app.asset;

import arc.mf.client.util.Fuzzy;

/**
 * A reference to an asset in an asset namespace, holding the asset's path and
 * name together with the collection details known locally.
 */
public class AssetReference2 extends Asset2 implements Named, Identified {

    @Override
    public String getName2() {
        return this.path;
    }

    public String getName() {
        return this.name;
    }

    public String getPath() {
        return this.path;
    }

    public long getAssetId() {
        return getId2();
    }

    public AssetReference2(ServiceRoute route, long id, int version,
            String path, Fuzzy fuzzyVisible, Fuzzy fuzzyModifiable,
            Fuzzy fuzzyPublic, boolean isLeaf) {
        super(route, id, version);
        // The name comes from the raw path: for ns:a/b the path becomes ns:/a/b and the name b. A
        // path ending in a slash gives a null name.
        this.path = normalizePath(path);
        this.name = nameFromPath(path);
        this.fuzzyVisible = fuzzyVisible;
        this.fuzzyEditable = fuzzyModifiable;
        this.fuzzyPublic = fuzzyPublic;
        this.inherited = isLeaf;
    }

    public AssetReference2(long id, int version, String path) {
        // References built here have no route, UNKNOWN fuzzy flags and a false leaf flag.
        this(null, id, version, path, Fuzzy.UNKNOWN, Fuzzy.UNKNOWN,
                Fuzzy.UNKNOWN, false);
    }

    /**
     * Construct an AssetReference from an existing Asset. The Asset's details
     * are transferred to the AssetReference where possible.
     */
    public AssetReference2(Asset asset) {
        this(asset.getIdValue(), asset.getVersion(), asset.getPath());
        CollectionDetails collection = asset.getCollection();
        // Without collection details the flags keep the delegated defaults. With them, each
        // boolean maps to YES or NO, never UNKNOWN.
        if (collection != null) {
            this.fuzzyVisible = collection.isLeaf() ? Fuzzy.YES : Fuzzy.NO;
            this.fuzzyEditable = collection.hasMemberAcls() ? Fuzzy.YES
                    : Fuzzy.NO;
            this.fuzzyPublic = collection.isUniqueNameIndex() ? Fuzzy.YES
                    : Fuzzy.NO;
            this.inherited = CollectionUtil.isNotEmpty(collection
                    .getVisibleTo());
        }
    }

    /**
     * Whether an asset exists at the path: the callback gets a Boolean. Cancelling the task drops
     * the answer.
     */
    public static LookupTask lookup(String path, ResponseCallback callback) {
        // exists runs as soon as lookup is called; the returned task only forwards cancel to the
        // request it started.
        return exists(path, callback)::cancel;
    }

    /**
     * Compare two AssetReferences by ID and version.
     */
    public boolean equals(Object o) {
        if (!(o instanceof AssetReference2)) {
            return false;
        }
        AssetReference2 ar2 = (AssetReference2) o;
        // Route, path and name are ignored, so references with the same id and version are equal
        // even when their paths differ.
        if (getId2() != ar2.getId2()) {
            return false;
        }
        if (getVersion() != ar2.getVersion()) {
            return false;
        }
        // everything matches!
        return true;
    }

    /**
     * Examples: /a stays /a, a/b becomes /a/b, ns:a becomes ns:/a, and ns:/a is unchanged. Only
     * the first colon splits off the namespace.
     */
    private static String normalizePath(String path) {
        if (path.startsWith("/")) {
            return path;
        }
        int cx = path.indexOf(':');
        if (cx == -1) {
            return "/" + path;
        } else {
            String ns = path.substring(0, cx);
            String assetPart = path.substring(cx + 1);
            if (assetPart.startsWith("/")) {
                return ns + ":" + assetPart;
            } else {
                return ns + ":/" + assetPart;
            }
        }
    }

    private static String nameFromPath(String path) {
        int x = path.lastIndexOf("/");
        if (x == -1) {
            return path;
        }
        String name = path.substring(x + 1);
        if (name.length() == 0) {
            return null;
        }
        return name;
    }

    public boolean isInside(Asset parent) {
        String parentPath = parent.getPath();
        // The path must be longer than the parent's and continue with a slash right after it, so
        // /a/b is inside /a, but neither /ab nor /a itself is.
        if (path.length() <= parentPath.length()) {
            return false;
        }
        if (path.startsWith(parentPath)) {
            if (path.charAt(parentPath.length()) == '/') {
                return true;
            }
        }
        return false;
    }

    public Fuzzy getFuzzyVisible() {
        return this.fuzzyVisible;
    }

    public Fuzzy getFuzzy() {
        return this.fuzzyEditable;
    }

    public boolean isLeaf() {
        return this.inherited;
    }

    public Long getId() {
        return this.getId2();
    }

    public String getDescription() {
        return null;
    }

    private String path;

    private String name;

    private Fuzzy fuzzyVisible;

    private Fuzzy fuzzyEditable;

    private Fuzzy fuzzyPublic;

    private boolean inherited = false;
}
