/*
 * Models one asset namespace as the server describes it: the XML constructor parses path, times,
 * users, store, permissions, visibility, ACLs, settings, quotas and worm policy, while the name
 * constructor builds a bare record for creation. Reads go through getters and the permission table
 * held in NamespacePermissions; changes go out through serializeTo and the request objects started
 * by create, update, rename and destroy, each sent with a caller-supplied handler. One
 * NamespaceListing is cached per instance, and a static app prefix is shared with NamespaceRef
 * requests. getQuota picks one quota out of several by remaining space.
 */
package app.asset;

import arc.mf.model.asset.access.InheritACLs;
import arc.mf.model.quota.Quota;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NamespaceDetails 
    implements Destroyable, PermissionSource {

    // Permission shorthands:
    public static final Permission administer     =  Permission.ADMINISTER;
    /**
     * The view and browse shorthands stand for ADMINISTER_CHILDREN and PUBLISH_ASSETS, which
     * NamespacePermissions never fills, so hasPermission with either throws AssertionError.
     */
    public static final Permission view           =  Permission.ADMINISTER_CHILDREN;
    
    public static final Permission create         =  Permission.CREATE;
    public static final Permission rename         =  Permission.RENAME;
    public static final Permission modify         =  Permission.MODIFY;
    
    public static final Permission createAssets   =  Permission.CREATE_ASSETS;
    public static final Permission accessAssets   =  Permission.ACCESS_ASSETS;
    public static final Permission modifyAssets   =  Permission.MODIFY_ASSETS;
    public static final Permission destroyAssets  =  Permission.DESTROY_ASSETS;
    public static final Permission browse         =  Permission.PUBLISH_ASSETS;

    public static final Permission accessAssetContent = Permission.ACCESS_ASSET_CONTENT;
    public static final Permission modifyAssetContent = Permission.MODIFY_ASSET_CONTENT;    

    //--------------------------------------------------------------------------

    private String path;
    private String name;
    private String description;
    private Date createTime;
    private Date modifyTime;
    private UserRef creator;
    private UserRef modifier;
    private ValueName store;
    private TypeName storePolicy;

    private AssetModelRef model;

    /**
     * Elements are cast to Quota in getQuota; null or empty both mean no quota.
     */
    private Collection quotas;

    private NamespacePermissions permissions;
    
    private boolean visible = true;
    private List visibleTo;

    private DocumentList metaAcl;
    private List acl;

    private CollectionMetadataTemplateSet actors;

    private Map settings;
    
    private XmlElement assetMeta;
    
    private InheritACLs inheritAcls = InheritACLs.DEFAULT;
    /**
     * Shared by every instance; read by NamespaceRef.writeParameters, which sends it as app-prefix
     * only when it is non-null.
     */
    private static String appPrefix = null;

    private long id;
    
    private NamespaceListing listing;

    private WormStatePolicy wormPolicy;
    
    //--------------------------------------------------------------------------
    // Constructors:
    //--------------------------------------------------------------------------

    public NamespaceDetails(String namespace, String name) {
        // Only path and name are set; permissions stays null, so forPermission and the can*
        // methods need an instance parsed from XML, and id stays 0.
        path = namespace;
        this.name = name;
        description = null;
        createTime = null;
        modifyTime = null;
        creator = null;
        modifier = null;
        store = null;
        storePolicy = null;
        permissions = null;
        metaAcl = null;
        acl = null;
        actors = null;
        settings = null;
        assetMeta = null;
    }

    
    public NamespaceDetails( XmlElement xe ) {
        id = xe.getLongAt("@id");
        path        = xe.selectText("path");
        name        = xe.selectText("name");
        description = xe.selectText("description");
        createTime  = xe.getDate("ctime");
        modifyTime  = xe.getDate("mtime");
        creator     = parseUser(xe.findNode("creator"));
        modifier    = parseUser(xe.findNode("modifier"));
        assetMeta   = xe.findNode("asset-meta");

        // Absent optional elements leave store, storePolicy, model, metaAcl and wormPolicy null.
        String storeName = xe.selectText("store");
        if (storeName == null) {
            store = null;
        } else {
            store = new ValueName(storeName);
        }
        
        String policyName = xe.selectText("store-policy");
        if (policyName != null) {
            storePolicy = new TypeName(policyName);
        }        

        // The root path "/" has no name, whatever the reply's name element held.
        if (path.equals("/")) {
            // Root namespace
            name = null;
        }

        permissions = new NamespacePermissions(path,
                                               xe.findNode("access"));

        visible = xe.getBooleanOrDefault("@visible", true);

        // Each visible-to/actor node becomes an ActorDescribeRequest through VisibleToParser;
        // getActors and hasActors read this list.
        visibleTo = xe.selectFiltered(
                "visible-to/actor",
                new VisibleToParser(this));

        actors = new CollectionMetadataTemplateSet(new NamespaceRef(this));

        acl = AccessRecord.parseInheritedList(xe.findAll("acl"));

        List metaAclNodes = xe.findAll("meta-acl");
        if (metaAclNodes == null) {
            metaAcl = null;
        } else {
            metaAcl = new DocumentList(metaAclNodes);
        }

        String modelName = xe.selectText("model");
        model = modelName == null ? null : new AssetModelRef(modelName);
        
        List<XmlElement> settingsList = xe.findAll("settings");
        if(settingsList!=null){
        
        	settings = new HashMap();
        	
        	// A later settings element with the same @app value replaces the earlier one in the
        	// map.
        	for(XmlElement setting:settingsList){
        		String app = setting.selectText("@app");
        		settings.put(app, setting);
        	}
        }

        quotas = NamespaceQuota.parseQuotas(this, xe.findNode("quota"));
        
        XmlElement wormNode = xe.findNode("member-worm-policy");
        if(wormNode==null){
        	wormPolicy = null;
        }else{
        	wormPolicy = new WormStatePolicy(wormNode);
        }
    }

    public static String getAppPrefix() {
        return appPrefix;
    }

    /**
     * Returns null for an absent element so a missing creator or modifier stays null.
     */
    private static UserRef parseUser(XmlElement xe) {
        if (xe == null) {
            return null;
        } else {
            return new UserRef(xe);
        }
    }

    //--------------------------------------------------------------------------

    public NamespaceRef getParent() {
        // The root has no parent; any other path gets a new, unresolved reference to
        // parentPathOf(path).
        if (isRoot()) {
            return null;
        }
        return new NamespaceRef( getParentPath() );
    }

    public boolean isRoot() {
        return isRootPath( getPath() );
    }

    public String getParentPath() {
        return parentPathOf( path );
    }


    public String getPath()        { return path; }
    public String getName()        { return name; }
    public long getId(){return id;}
    
    public String getDescription() { return description; }
    public void setDescription(String s) { description =  s; }

    public Date getCreateTime() { return createTime; }
    public Date getModifyTime() { return modifyTime; }
    public UserRef getCreator() { return creator; }
    public UserRef getModifier() { return modifier; }
    
    public WormStatePolicy getWormPolicy(){return wormPolicy;}

    public void setStore(ValueName store) { this.store = store; }

    public AssetModelRef getModel(){return model;}
    public void setModel(AssetModelRef m){model =  m;}

    //--------------------------------------------------------------------------

    public boolean hasAcl() { return CollectionUtil.notEmpty( acl ); }
    public List getAcl() { return acl; }


    /**
     * Reads visibleTo, the same list getActors returns, not the actors template set; null and
     * empty both give false.
     */
    public boolean hasActors() 
    {
        if( CollectionUtil.isEmpty( visibleTo ) ){
            return false;
        }
        
        return true;
    }
    
    public List getActors(){return visibleTo;}

    public XmlElement getAssetMeta() { return assetMeta; }
    
    //--------------------------------------------------------------------------
    // Static utilities:
    //--------------------------------------------------------------------------

    public static String parentPathOf(String namespace) {
        // Trailing slashes are stripped first, then everything from the last slash on is dropped.
        // Examples: "/a/b/" gives "/a"; "/a" gives "/" because its slash sits at index 0; "a" and
        // "/" also give "/".
        while (namespace.endsWith("/")) {
            namespace = namespace.substring(0, namespace.length()-1);
        }
        int index = namespace.lastIndexOf('/');
        if ((index == -1) || (index == 0)) {
            return "/";
        }
        return namespace.substring(0, index);
    }
    
    //--------------------------------------------------------------------------
    // Listing
    //--------------------------------------------------------------------------
    

    public NamespaceListing newListing() {
    	return new NamespaceListing( new NamespaceRef(this) );
    }


    /**
     * The first call builds and stores a listing; every later call returns that same object.
     */
    public NamespaceListing getListing(boolean canCreate) {
    	if (listing==null){
    		listing = newListing();
    	}
    
    	return listing;
    }
    

    //--------------------------------------------------------------------------------
    
    public static boolean isRootPath(String path) {
        // A null path counts as root, so isRoot and getParent treat an instance without a path as
        // the root.
        if (path == null) { return true; }
        if (path.equals( "/" )) {
            return true;
        } else {
            return false;
        }
    }

    //--------------------------------------------------------------------------
    // Permissions:
    //--------------------------------------------------------------------------

    @Override
    public PermissionEntry forPermission(Permission p){
    	// Delegates to the permission table, which throws AssertionError for a permission it has
    	// no entry for.
    	return permissions.getPermission(p);
    }
    
    /**
     * The table already throws for unknown permissions, so pe is null here only when p is null.
     */
    public boolean hasPermission(Permission p) {
        PermissionEntry pe = forPermission(p);
        assert pe != null : "Permission not supported: " + p;
        return pe.isGranted();
    }

    public boolean canCreateAssets() { return hasPermission(createAssets); }
    public boolean canCreate() {  return hasPermission(create);  }

    //--------------------------------------------------------------------------

    public List getSettingKeys(){
    	// Returns a new list of the keys, so callers may change it without touching settings; null
    	// when no settings were parsed.
    	if (settings==null){return null;}
   
    	return new ArrayList(settings.keySet());
    }
    
    //--------------------------------------------------------------------------

    @Override
    public String describe() {
        return "Collection";
    }

    /**
     * The request writes this object through serializeTo and answers with a NamespaceRef for this
     * path.
     */
    public void create(ResponseHandler d) {
        new NamespaceCreateRequest(this).send(d);
    }

    /**
     * Writes the path under namespace, and description, store, store-policy and model only when
     * each is set; the name field is not written.
     */
    public void serializeTo(DocumentHandler doc) {
        doc.add("namespace", path);
        if (description != null) {
            doc.add("description", description);
        }
        if (store != null) {
            doc.add("store", store.getValue());
        }
        if (storePolicy != null) {
            doc.add("store-policy", storePolicy.getValue());
        }
        
        if (model != null) {
            doc.add("model", model.getName());
        }
    }
    
    /**
     * Unlike serializeTo, description is added even when null, and store, store policy and model
     * are left out.
     */
    public void serializeBasics(DocumentHandler doc){
    	doc.add("namespace", path);
    	doc.add("description",description);
    }

    public void update(ResponseHandler d) {
        new NamespaceUpdateRequest(this).send(d);
    }

    public void rename(String newNamespace, ResponseHandler d) {
        new NamespaceRenameRequest( this, newNamespace ).send(d);
    }

    @Override
    public void destroy(BooleanCallback agent) {
        AssetNamespaceDestroy evt = new AssetNamespaceDestroy(this);
        evt.send(new BoolCallbackAdapter(agent));
    }

    //--------------------------------------------------------------------------
    // Namespace Quota
    //--------------------------------------------------------------------------

    public boolean hasQuota() {
        if (quotas == null) {
            return false;
        }
        if (quotas.size() == 0) {
            return false;
        }
        return true;
    }

    /**
     * Walks all quotas keeping the lowest remaining amount seen; a quota that ties or beats it
     * replaces the pick only when there is no pick yet or it is not enforced. Example: A enforced
     * with 100 left, then B not enforced with 50 left, gives B; had B been enforced, A would stay.
     */
    public Quota getQuota() {
        if (!hasQuota()) {
            return null;
        }

        // Assertion: quotas has at least one entry at this point ...
        Quota rval = null;
        // Starting at Long.MAX_VALUE makes the first quota always pass the test and become the
        // pick.
        long minRemaining = Long.MAX_VALUE;

        for (Iterator i = quotas.iterator(); i.hasNext();) {
            Quota q = (Quota) i.next();
            long remaining = q.getRemaining();

            if (remaining <= minRemaining) {
                if (rval == null) {
                    rval = q;
                }
                if (!q.isEnforced()) {
                    rval = q;
                }
                minRemaining = remaining;
            }
        }
        return rval;
    }

}
