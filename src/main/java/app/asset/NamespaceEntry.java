/*
 * Tree entry for a namespace: a NamespaceRef that also carries a collection used as its children,
 * which the node-building code fills with the namespace's app-setting values. Every constructor
 * except the path-only one funnels into the nine-argument form. getChildren falls back to the
 * resolved details' setting keys when no collection was given.
 */
package app.asset;

import arc.mf.client.util.Fuzzy;

import java.util.Collection;

public class NamespaceEntry extends NamespaceRef implements AssetEntry {

    private Collection children;

    public static final NamespaceEntry ROOT = new NamespaceEntry("/");

    public NamespaceEntry(NamespaceRef namespace) {
        // Keeps the ref's id and leaves children null, so getChildren depends on the resolved
        // referent.
        this(namespace, null, namespace.getId());
    }

    public NamespaceEntry(String path) {
        super(path);
    }

    public NamespaceEntry(NamespaceRef ref, Collection children, long id) {
        this(ref.getRoute(), ref.getPath(), ref.getLeafState(), ref.getFuzzy(), null, children, false, false, id);
    }

    public NamespaceEntry(NamespaceRef ref, AssetModelRef model, Collection appSettings, boolean restrictedVisibility, boolean scheduledCheckIn) {
        // Passes -1 as the id, and stores appSettings as the children collection.
        this(ref.getRoute(), ref.getPath(), ref.getLeafState(), ref.getFuzzy(), model, appSettings, restrictedVisibility, scheduledCheckIn, -1);
    }

    public NamespaceEntry(ServiceRoute route, String path, Fuzzy isLeaf, Fuzzy isSearchable, AssetModelRef model, Collection children, boolean restrictedVisibility,
            boolean scheduledCheckIn, long id) {
        super(route, path, isLeaf, isSearchable, model, restrictedVisibility, scheduledCheckIn, id);
        this.children = children;
    }

    public long getAssetId() {
        return getId2();
    }

    public DataValue getData() {
        return toTransferable();
    }

    public Collection getChildren() {

        // if the namespace settings were not included/known then the code will default
        // to using the NamespaceDetails (if resolved).
        if ((children == null) && (isResolved())){
            // When children is null and the ref is unresolved, null is returned.
            return ((NamespaceDetails)getReferent()).getSettingKeys();
        }        
        return children;
    }

}
