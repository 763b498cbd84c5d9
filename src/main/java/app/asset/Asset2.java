/*
 * Represents one asset by numeric id and version and fetches its description from the server's
 * asset.get service. writeParameters builds the request, and parseResult hands the reply to
 * parseAsset, which also records from the collection attribute whether the asset is a collection.
 * Equality, hashing, ordering and the key all use only id and version. Route and the fuzzy
 * collection flag are carried along for later requests and for toDataValue. Instance methods such
 * as rename, moveMembers and getTemplate start separate service requests and pass this asset, its
 * route or its id along.
 */
package app.asset;

import arc.dtype.HierarchicalId;
import arc.mf.client.transferable.TransferableObjectRegistry;
import arc.mf.client.util.Fuzzy;
import arc.mf.dtype.CiteableId;

import java.util.Collection;
import java.util.List;
import java.util.Objects;

public class Asset2
        extends ServiceRequest
        implements TransferableObject, Comparable{

    /**
     * Sent with rename. It stays null for the id-only constructors and for the Asset copy
     * constructor.
     */
    private ServiceRoute route;

    private long id;
    private int version;

    private String cachedName;
    private boolean withGeoShape = false;

    /**
     * Whether the asset is a collection. The short constructors give UNKNOWN, and parseAsset later
     * sets YES or NO.
     */
    private Fuzzy fuzzy;
    /**
     * Built lazily by toDataValue and then reused on every later call.
     */
    private DataValue cachedRef;

    /**
     * Shared by all instances. When true, writeParameters asks for the summary service format and
     * lists the cached service usages.
     */
    private static boolean serviceUsageEnabled = false;

    /**
     * Version 0 is the default, and getKey leaves it out.
     */
    public Asset2(long id) {
        this(id, 0);
    }

    public Asset2(long id, int version) {
        this(null, id, version, Fuzzy.UNKNOWN);
    }

    public Asset2(ServiceRoute route, long id, int version) {
        this(route, id, version, Fuzzy.UNKNOWN);
    }

    public Asset2(ServiceRoute route, long id, int version, Fuzzy fuzzy) {

        this.route = route;
        this.id = id;
        this.version = version;
        this.fuzzy = fuzzy;
    }

    public Asset2(Asset asset) {
        super(asset);

        this.id = asset.getIdValue();
        this.version = asset.getVersion();
    }

    @Override
    public ServiceRoute getRoute() {
        return this.route;
    }

    public long getId2() {
        return this.id;
    }

    public String getName2() {
        // Falls back to the key, for example "42" or "42 [3]".
        return this.cachedName != null ? this.cachedName : getKey();
    }

    public int getVersion() {
        return this.version;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Asset2) {
            return sameAs((Asset2)o);
        }

        return false;
    }

    /**
     * Compares only id and version, matching hashCode. Route, name and collection flag are
     * ignored, so two routes to the same id and version are equal.
     */
    public boolean sameAs(Asset2 asset) {
        if (this.id != asset.getId2()) {
            return false;
        }
        if (this.version != asset.getVersion()) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.id, this.version);
    }

    @Override
    public String getKey() {

        // Id 42 at version 0 gives "42"; at version 3 it gives "42 [3]".
        String key = String.valueOf(this.id);
        if (this.version != 0) {
            key += " [" + getVersion() + "]";
        }

        return key;
    }

    protected Asset parseAsset(XmlElement assetElement)
            throws HierarchicalId.ExNotHierarchicalId, CiteableId.ExNotCiteableId {

        // A missing collection attribute counts as false, so fuzzy becomes NO rather than staying
        // UNKNOWN.
        this.fuzzy =
                assetElement.getBooleanOrDefault(
                        "asset/@collection", false) ? Fuzzy.YES : Fuzzy.NO;

        return new Asset(assetElement.findNode("asset"));
    }

    @Override
    protected Pollable parsePoll(XmlElement element) {
        try {
            // Route and id both come from the reply's asset element. A reply with no lock element
            // is treated as a failed lock.
            ServiceRoute route = new ServiceRoute(element.selectText("asset/@proute"));
            String id = element.selectText("asset/@id");

            XmlElement lock = element.findNode("asset/lock");
            if (lock == null) {
                throw new Exception("Lock failed for asset " + id + ": no lock token");
            }

            // Keeps only the part after the last dot, so "1.2.345" polls id 345. An id with no dot
            // is used whole.
            int dot = id.lastIndexOf('.');
            if (dot != -1) {
                id = id.substring(dot + 1);
            }

            // A non-numeric id makes parseLong throw, and the catch below rethrows that like any
            // other failure.
            return new Poller(route, Long.parseLong(id));
        } catch (Throwable e) {
            // Every failure, checked or not, leaves through sneakyThrow unwrapped, so callers see
            // the original exception type.
            throw sneakyThrow(e);
        }
    }

    @Override
    public String getTypeName() {
        return "Asset";
    }

    @Override
    protected void writeParameters(XmlWriter w) {
        writeParameters(w, false);
    }

    @Override
    protected void writeParameters(XmlWriter w, boolean lock) {

        // indicate to the service which asset we want to describe
        w.add("id", this.id);

        // Locking adds a transient lock with timeout 60 and also forces the full geo shape below.
        if (lock) {
            w.add("lock", new String[] { "type", "transient", "timeout", "60" }, true);
        }

        if (lock || this.withGeoShape) {
            w.addFlag("get-full-geo-shape", true);
        }

        // Include the content status
        w.addFlag("get-content-status", true);

        // Only applies while the shared switch is on. A null cache adds no service-usage entries.
        if (serviceUsageEnabled) {
            w.add("service-format", "summary");


            if (CachedCollectionHolder.getCache() != null) {
                for (String ress : (Collection<String>) CachedCollectionHolder.getCache()) {
                    w.add("service-usage", ress);
                }
            }
        }

    }

    @Override
    protected String getServiceName() {
        return "asset.get";
    }

    @Override
    public boolean isIdempotent() {
        return true;
    }

    /**
     * Checks whether an asset exists at the given path
     */
    public static ServiceCall exists(String path, ResponseCallback r) {
        return new AssetExists(path).send(r);
    }

    public void rename(String name, BooleanCallback callback) {
        new AssetRename(this.route, this.id, name).send(
                new AssetCallback(this, callback));
    }

    public void getTemplate(ResponseCallback responder) {

        new AssetTemplateGet(this).send(responder);
    }

    public TaskChain createMembershipTask() {
        return new AssetMembershipTask(this);
    }

    /**
     * Adds the assets to this collection, or moves them when
     * {@code isCollection} is false.
     */
    public void moveMembers(List assets, boolean isCollection, BooleanCallback callback) {

        // Both branches wrap the callback in an AssetCallback bound to this asset.
        if (isCollection) {
            new CollectionAddAssets(this, assets).send(new AssetCallback(this, callback));
        } else {
            new AssetMove(this, assets).send(new AssetCallback(this, callback));
        }
    }

    /** Compare assets by id, if equal then compare by version */
    public int compareById(Asset2 a) {
        // Equal ids return the version difference, so versions 5 and 2 give 3. Different ids give
        // -1 or 1 rather than a subtraction, so large long ids cannot overflow the int result.
        if (this.getId2() == a.getId2()) {
            return this.getVersion() - a.getVersion();
        } else if (this.getId2() < a.getId2()) {
            return -1;
        } else {
            return 1;
        }
    }

    @Override
    public String toString() {
        return "id=" + getId2() + " [v=" + this.getVersion() + "]";
    }

    public String getRegistryName() {
        return "arc:asset";
    }

    public DataValue toDataValue() {
        // Built only once, so a later parseAsset that changes fuzzy does not alter the cached
        // value. Slot 0 holds the id, slot 1 the version and slot 2 the collection flag.
        if (this.cachedRef == null) {
            this.cachedRef = new DataValue(getRegistryName());
            this.cachedRef.setLong(0, this.id);
            this.cachedRef.setInt(1, this.version);
            // if fuzzy == undefined, we store fuzzy == false
            this.cachedRef.setBoolean(2, this.fuzzy == Fuzzy.YES);
        }

        return this.cachedRef;
    }

    public static void registerTransferable() {
        // Registers under the same name that getRegistryName returns.
        TransferableObjectRegistry.register("arc:asset", new AssetTransferable());
    }

    /**
     * @param assets collection of assets to describe
     */
    public static void describeAll(List assets, ResponseCallback callback) {

        // An empty list sends nothing, so the callback is not called.
        if (assets.size() >= 1) {
            new CollectionCount(assets).send(callback);
        }
    }

    @Override
    protected Object parseResult(XmlElement document) throws HierarchicalId.ExNotHierarchicalId, CiteableId.ExNotCiteableId {
        return parseAsset(document);
    }

    @Override
    public int compareTo(Object o) {
        // Only another Asset2 is accepted; anything else fails the cast with ClassCastException.
        return this.compareById((Asset2) o);
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The generic throws clause lets a checked exception escape without being declared. The
        // method never returns normally.
        throw (T) thrown;
    }
}
