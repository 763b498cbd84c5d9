/*
 * Asset reference that serves as a collection tree entry. It holds a collection of settings as
 * members, and isSearchable always returns false.
 */
package app.asset;

import arc.mf.client.util.Fuzzy;

import java.util.Collection;

public class CollectionItem extends AssetReference2 implements AssetEntry {

    private Collection members;

    public CollectionItem(Asset asset) {

    	super(asset);
        this.members = asset.getSettings();
    }

    /**
     * Stub form with only an id and a name. All fuzzy flags are unknown, with no route and no
     * settings, and onDestroy uses it to stand for a removed child.
     */
    public CollectionItem(long id, String name) {

    	this(null, name, Fuzzy.UNKNOWN, Fuzzy.UNKNOWN, Fuzzy.UNKNOWN, null, false, id); 
    }

    public CollectionItem(ServiceRoute pr, String path, Fuzzy leaf, Fuzzy acl, Fuzzy index, Collection s, boolean restrictedVisibility, long id) {

    	super(pr, id, 0, path, leaf, acl, index, restrictedVisibility);
        this.members = s;
    }
    
    public DataValue getData() {
        return toDataValue();
    }

    @Override
    public boolean isSearchable() {
    	
    	return false;
    }
}
