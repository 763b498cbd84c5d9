/*
 * Builds a view of one asset from its XML element and answers questions about it. The constructor
 * parses everything in one pass. Attributes become bits in a flags byte, child elements become
 * typed fields, and repeated elements become lists, either through mapper factories or inline
 * loops. An absent element leaves its field null. Permission checks go through an AssetPermissions
 * table keyed by Permission. Collection data lives in a CollectionDetails that is built only when
 * the collection bit is set. Apart from the lazily built permission cache, no field changes after
 * construction.
 */
package app.asset;

import arc.dtype.HierarchicalId;
import arc.mf.dtype.CiteableId;
import arc.mf.model.asset.AssetContent;
import arc.mf.model.asset.access.InheritACLs;
import arc.mf.model.geo.GeoShape;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class Asset implements Destroyable, PermissionSource {
	
	/**
	 * An asset of this MIME type counts as a symlink in isSymlink even without a link element.
	 */
	public static final MimeTypeDescribeRequest POSIX_SYMLINK_TYPE = new MimeTypeDescribeRequest("posix/symlink");
	
	/**
	 * Aliases so callers can name permissions through Asset; most point at the Permission constant
	 * of the same name.
	 */
	public static final Permission ADMINISTER  		= Permission.ADMINISTER;
	public static final Permission ACCESS      		= Permission.ACCESS;
	public static final Permission MODIFY      		= Permission.MODIFY;
	public static final Permission DESTROY     		= Permission.DESTROY;

	public static final Permission ACCESS_CONTENT	= Permission.ACCESS_CONTENT;
	public static final Permission MODIFY_CONTENT	= Permission.MODIFY_CONTENT;

	/**
	 * The ACL permissions reuse other Permission values: reading an ACL is LICENCE and changing
	 * one is PUBLISH.
	 */
	public static final Permission READ_ACL			= Permission.LICENCE;
	public static final Permission MODIFY_ACL		= Permission.PUBLISH;	

	public static final Permission CREATE_COLLECTIONS	= Permission.CREATE_COLLECTIONS;
	public static final Permission MODIFY_COLLECTIONS	= Permission.MODIFY_COLLECTIONS;
	public static final Permission DESTROY_COLLECTIONS	= Permission.DESTROY_COLLECTIONS;

	public static final Permission CREATE_ASSETS		= Permission.CREATE_ASSETS;
	public static final Permission ACCESS_ASSETS		= Permission.ACCESS_ASSETS;
	public static final Permission MODIFY_ASSETS		= Permission.MODIFY_ASSETS;
	public static final Permission DESTROY_ASSETS		= Permission.DESTROY_ASSETS;

	public static final Permission ACCESS_ASSET_CONTENT	= Permission.ACCESS_ASSET_CONTENT;
	public static final Permission MODIFY_ASSET_CONTENT	= Permission.MODIFY_ASSET_CONTENT;

	public static final Permission ADD_MEMBER			= Permission.ADD_MEMBER;
	public static final Permission REMOVE_MEMBER		= Permission.REMOVE_MEMBER;

	
	private ServiceRoute route;
	
	/**
	 * Parsed from the id attribute; getIdValue exposes only its minor part.
	 */
	private VersionNumber id;
	private int version;
	/**
	 * Bit 0x01 marks a collection, 0x02 a licence and 0x04 an anonymous collection; 0x04 is only
	 * ever read from the element when 0x01 is set.
	 */
	private byte flags;
	
	private NamespaceRef namespace;
	
    private String name;
    private String description;	
    
    private MimeTypeDescribeRequest type;	
    private AssetModelEntity model;

    private CiteableId citeableId;
    private HierarchicalId hierarchicalId;

    private Collection alternateIds;			// Collection<AlternateId>
    private long serverTime;
    private Date createTime;
    private Date modifyTime;
    private UserRef creator;
    private UserRef modifier;
    private XmlElement meta;
    private GeoShape geoShape;
    
    private AssetPermissions permissions;
    
    private AssetContent content;
    
    private AssetReferent link;
    
    private ExpiryWormPolicy wormStatus;
    
    private List related;				// List<TemplateBinding<Label, Asset2>>
    private List tags;					// List<AssetSummary>
    private List parents;				// List<Asset2>
    private List members;				// List<MemberQuery>
    private List services;				// List<Service>
    private List licences;				// List<AssetLicence>
    private Collection settings;

    private String path;
    private CollectionDetails collection;
    private InheritACLs inheritAcls;
    
    /**
     * Created on demand by getPermissionCache and then kept for the life of this asset.
     */
    private CollectionListRequest permissionCache;

    /**
     * Extension given on the name element; when present, getFilename returns the name without
     * adding any content extension.
     */
    private String nameExtension;

    private List acls;

	
	/**
	 * A malformed cid or rid makes CiteableId or HierarchicalId throw its declared checked
	 * exception, which aborts construction.
	 */
	public Asset( XmlElement data ) throws HierarchicalId.ExNotHierarchicalId, CiteableId.ExNotCiteableId {		
		route = new ServiceRoute( data.selectText("@proute") );
		id = VersionNumber.parse( data.selectText("@id") );
		version = data.getIntAt("@version");
		
		// Flags start at zero, so a bit is set only when its attribute reads true; a missing
		// attribute counts as false.
		flags = Bits.setFlag( flags, (byte)0x01, data.getBooleanOrDefault("@collection", false) );
		flags = Bits.setFlag( flags, (byte)0x02, data.getBooleanOrDefault("@licence", false) );
		
		// Server time is 0 when no stime element is present.
		serverTime = data.getLongOrDefault("stime", 0L);
		
		String v = data.selectText("cid");
		if( v != null ) citeableId = CiteableId.parse(v);
		
		v = data.selectText("rid");
		if( v != null ) hierarchicalId = HierarchicalId.parse(v);
		
		// Each alternate-id element goes through the mapper to become an AlternateId.
		alternateIds = data.selectFiltered( "alternate-id", new AlternateIdMapper(this) );
		
		v = data.selectText("namespace");
		if( v != null ) namespace = new NamespaceRef(v);
		
        name          = data.selectText("name");
        nameExtension = data.selectText("name/@ext");
        description   = data.selectText("description");
        
        v = data.selectText("type");
        type = v==null ? null : new MimeTypeDescribeRequest(v);
        
        v = data.selectText("model");
        model = v==null ? null : new AssetModelEntity(v);
        
        createTime = data.getDate("ctime");
        modifyTime = data.getDate("mtime");
        creator    = UserRef.fromXml( data.findNode("creator") );
        modifier   = UserRef.fromXml( data.findNode("modifier") );
        
        // Each permission entry is tagged with the id's string form joined to the version by a
        // colon.
        permissions = new AssetPermissions( id+":"+version, data.findNode("access") );
        
        inheritAcls = InheritACLs.inheritACL( data.selectText("inherit-acls") );
        
        meta = data.findNode("meta");
        
        XmlElement shape = data.findNode("geoshape");
        // The shape's own type attribute tells GeoShapeFactory which kind of shape to build from
        // the element.
        geoShape = shape==null ? null : GeoShapeFactory.parseShape(
        	shape.selectText("@type"), shape
        );
        
        XmlElement asset = data.findNode("content");
        // A content element marked empty is treated the same as a missing one.
        if( asset==null || asset.getBooleanOrDefault("@empty",false) ) content = null;
        else if( asset.getBooleanOrDefault("@empty",false) ) content = null;
        else content = new AssetContent(asset);
        
        // Each related element names one relationship type and may hold several to elements. Every
        // to id becomes its own binding paired with that type, so one element with three to
        // children adds three entries.
        List list = data.findAll("related");
        if( list == null ) related = null;
        else {
        	this.related = new ArrayList(); 
            
        	for( Iterator i=list.iterator(); i.hasNext(); ) {
            	XmlElement element = (XmlElement)i.next();
                Label type = new Label( element.selectText("@type") );
                
                List ids = element.findAll("to");
                if( ids != null ) {
                	for( Iterator j=ids.iterator(); j.hasNext(); ) {
                		long relatedId = ((XmlElement)j.next()).getLong();
                    	related.add( new TemplateBinding(
                    		type, new Asset2( relatedId )
                    	) );
                	}
                }
            }
            
        }
        
        // With no tag elements, tags stays null rather than empty, and getTags returns that null.
        list = data.findAll("tag");
        if( list == null ) tags = null;
        else {
        	tags = new ArrayList(list.size());
            for( Iterator i=list.iterator(); i.hasNext(); ) {
                XmlElement node = (XmlElement)i.next();
                tags.add( new AssetSummary(node) );
            }
        }
        
        // Each parent element's text is read as a long asset id.
        list = data.findAll("parent");
        if( list == null ) parents = null;
        else {
        	parents = new ArrayList( list.size() );
            for( Iterator i=list.iterator(); i.hasNext(); ) {
            	XmlElement node = (XmlElement)i.next();
                parents.add( new Asset2( node.getLong() ) );
            }
        }

        // Relies on the collection bit set above, so member queries are read only for collections;
        // for any other asset, members stays null.
        if( isCollection() ) {
        	list = data.findAll("members/query");
        	if( list != null ) {
	        	members = new ArrayList();
	            for( Iterator i=list.iterator(); i.hasNext(); ) {
	            	XmlElement q = (XmlElement)i.next();
	                members.add( new MemberQuery(
	                	q.getIntAt("@id"), q.getValue(), q.getTextOrDefault("@name","")
	                ) );
	            }
	        }
	    }
        
        // Services and licences are mapped element by element through factories that receive this
        // asset.
        services = data.selectFiltered( "services/service", new ServiceMapper(this) );
        licences = data.selectFiltered( "licences/licence", new LicenceMapper(this) );
        
        XmlElement linkData = data.findNode("link");
        if( linkData == null || linkData.getBooleanOrDefault("@empty",false) ) link = null;
        else link = new AssetReferent(linkData);
        
        settings = data.selectValues("settings");
        path = data.selectText("path");
        
        // Must run after the flags are parsed. For a non-collection asset, collection stays null,
        // so isUniqueNamed returns false.
        if( Bits.hasFlag( flags, (byte)0x01 ) ) {
        	flags = Bits.setFlag( flags, (byte)0x04, data.getBooleanOrDefault("@anonymous",false) );
            collection = new CollectionDetails(
            	this, data.findNode("collection"), data.findNode("members")
        	);
        }
        
        XmlElement wormData = data.findNode("worm-status");
        if( wormData == null || wormData.getBooleanOrDefault("@empty",false) ) wormStatus = null;
        else wormStatus = new ExpiryWormPolicy(wormData);

        list = data.findAll("acl");
        // acls is left null when there are no acl elements, which hasAcls reports as false.
        if( CollectionUtil2.isNotEmpty(list) ) {
            acls = AccessRecord.parseList(list);
        }
    }        
	
	public ServiceRoute getRoute() {
		return route;
	}

	public VersionNumber getId() {
		return id;
	}
	
	public long getIdValue() {
		return id.getMinor();
	}
	
	public int getVersion() {
		return version;
	}
	
	public boolean isCollection() {
		return Bits.hasFlag( flags, (byte)0x01 );
	}
	
	/**
	 * False for any asset that has no collection details, whatever the flags say.
	 */
	public boolean isUniqueNamed() {
		if( collection == null ) return false;
		return collection.isUniqueNameIndex();
	}
	
	/**
	 * This is the value destroy hands to AssetDestroy.
	 */
	public boolean isUniqueNameIndexed() {
		return isCollection() && isUniqueNamed();
	}
	
	public CiteableId getCiteableId() {
		return citeableId;
	}
	
	public HierarchicalId getHierarchicalId() {
		return hierarchicalId;
	}
	
	public boolean hasNamespace() {
		return namespace != null;
	}
	
	public NamespaceRef getNamespace() {
		return namespace;
	}

	public long getServerTime() {
		return serverTime;
	}
	
	public String getName() {
		return name;
	}
	
	/**
	 * Either the posix/symlink MIME type or a link element makes the asset count as a symlink.
	 */
	public boolean isSymlink() {
		boolean isSymLink = type != null && type.equals(POSIX_SYMLINK_TYPE);
		return isSymLink || hasLink();
	}
	
	/**
	 * With no name, builds "asset_" + id + "_v_" + version and adds the content extension if there
	 * is one. With a name, returns it unchanged when the name element carried an extension or when
	 * useDefaultExtension is false. Otherwise it appends the content extension unless PathUtil
	 * already reads that same extension off the name. For example, the name "report" with content
	 * extension "pdf" gives "report.pdf" when PathUtil finds no extension in "report".
	 */
	public String getFilename( boolean allowMissing, boolean useDefaultExtension ) {
		if( name == null ) { //use the content extension even if the asset has no name 		
                        AssetContent assetContent = getContent();
			String fileName = "asset_" + id + "_v_" + version;			
                        if (assetContent != null && assetContent.getExtension() != null) {
                            fileName += "." + assetContent.getExtension();
                        }
			return fileName;
		}
		
		// The content extension is only added when the name has no explicit extension
		
		String fileName = name;
		if( nameExtension != null || !useDefaultExtension ) return fileName;
					
		AssetContent assetContent = getContent();
		if ( assetContent != null ) {
			String extension = assetContent.getExtension();
			// The comparison stops an extension that the name already ends in from being added a
			// second time.
			if( extension != null && !StringUtil.equals(extension, PathUtil.getExtension(name)) ) {
				fileName += "." + extension;
			}
		}			
		return fileName;	
	}
	
	public String getDescription() {
		return description;
	}
	
	public MimeTypeDescribeRequest getType() {
		return type;
	}
	
	public AssetModelEntity getModel() {
		return model;
	}
	
	public Date getCreateTime() {
		return createTime;
	}
	
	public Date getModifyTime() {
		return modifyTime;
	}
	
	public UserRef getCreator() {
		return creator;
	}
	
	public UserRef getModifier() {
		return modifier;
	}
	
	public XmlElement getMeta() {
		return meta;
	}
	
	public GeoShape getGeoShape() {
		return geoShape;
	}
	
	public boolean canModify() {
		return hasPermission( MODIFY );
	}
	
	public boolean hasContent() {
		// Content that is present but marked removed counts as no content.
		if( content == null ) return false;
		return !content.isRemoved();
	}
	
	public boolean isImmediatelyDownloadable() {
		// Checks hasContent first, so the content's state is only consulted when content exists
		// and has not been removed.
		return hasContent() ? content.getAttributes().getState().immediatelyDownloadable() : false ;
	}

	public boolean canAccessContent() {
		return hasPermission( ACCESS_CONTENT );
	}
	
	public AssetContent getContent() {
		return content;
	}

	public boolean canCreateCollections() {
		return hasPermission( CREATE_COLLECTIONS );
	}

	public boolean canCreateAssets() {
		return hasPermission( CREATE_ASSETS );
	}
	
	public Collection getAlternateIds() {
		return alternateIds;
	}
	
	public List getParents() {
		return parents;
	}
	
	public boolean hasParents() {
		return CollectionUtil.isNotEmpty( parents );
	}
	
	/**
	 * Returns the first parent in document order, or null when there are no parents.
	 */
	public Asset2 getFirstParent() {
		if( CollectionUtil.isEmpty(parents) ) return null;
		return (Asset2)parents.get(0);
	}
		
	public List getTags() {
		return tags;
	}
	
	public boolean hasLink() {
		return link != null;
	}
	
	public AssetReferent getLink() {
		return link;
	}
	
	public ExpiryWormPolicy getWormStatus() {
		return wormStatus;
	}
	
	public Collection getSettings() {
		return settings;
	}
	
	public String getPath() {
		return path;
	}
		
	public CollectionDetails getCollection() {
		return collection;
	}
	
	@Override
	public PermissionEntry forPermission( Permission type ) {
		// Delegates to the permission table, which returns null for a null type and throws
		// AssertionError for a type it holds no entry for.
		return permissions.getPermission(type);
	}
	
	public boolean hasPermission( Permission type ) {
		PermissionEntry entry =  forPermission( type );
		// The assert runs only when assertions are enabled; the table lookup already throws for
		// unknown types.
		assert entry != null : "Permission not supported: "+type;
		return entry.isGranted();		
	}
	
	@Override
	public String describe() {
		return "Asset";
	}
	
	@Override
	public void destroy( BooleanCallback cb ) {
		// Passes whether the asset is a unique-name-indexed collection to AssetDestroy, and wraps
		// cb so the boolean result is reported through the adapter.
		new AssetDestroy( this, isUniqueNameIndexed() ).send( 
			new BoolCallbackAdapter(cb)
		);	
	}
	
	public CollectionListRequest createPermissionCache() {
		return new CollectionListRequest( new AssetReference2(this) );
	}
	
	public CollectionListRequest getPermissionCache( boolean create ) {
		// Built once on the first call with create set, and reused afterwards.
		if( permissionCache == null && create ) permissionCache = createPermissionCache();
		return permissionCache;
	}
	
	/**
	 * Returns null for a null name. The READ_ACL name is matched ignoring case before any other
	 * lookup; every other name goes to Permission.fromName.
	 */
	public static Permission parsePermission( String name ) {
		if( name == null ) return null;
		if( name.equalsIgnoreCase( READ_ACL.getName() ) ) return READ_ACL;
		return Permission.fromName(name);
	}
	
	public List getAcls() {
		return acls;
	}
	
	public boolean hasAcls() {
		return CollectionUtil.isNotEmpty(this.acls);
	}
}
