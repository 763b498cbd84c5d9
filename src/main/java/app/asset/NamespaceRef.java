/*
 * Names a namespace by path and doubles as the request that describes it: as a ServiceRequest it
 * names asset.namespace.describe, writes the path and optional app prefix, and parses the reply's
 * namespace element into NamespaceDetails. References are built from plain paths, normalized to
 * carry a leading slash, or from NamespaceDetails, and compare equal only by path. Leaf and ACL
 * state are three-valued Fuzzy hints that may be UNKNOWN. Other methods start move, exists, count
 * and asset requests, answer path ancestry questions, and export the path as a cached transferable
 * value under the arc:namespace type.
 */
package app.asset;

import arc.mf.client.transferable.TransferableObjectRegistry;
import arc.mf.client.util.Fuzzy;

import java.util.List;
import java.util.Objects;

public class NamespaceRef 
    extends ServiceRequest 
    implements Named, Identified, TransferableObject 
{

    /**
     * Shared reference to the root namespace; since equality is by path, any NamespaceRef for "/"
     * equals it.
     */
    public static final NamespaceRef root = new NamespaceRef("/");

    //--------------------------------------------------------------------------
    
    private ServiceRoute owner;
    private String path;
    private String name;
    private AssetModelRef model;
    
    private Fuzzy leaf;
    private Fuzzy acl;
    
    /**
     * Left at -1 by the path constructors and copied from NamespaceDetails otherwise; getId boxes
     * it, getId2 returns it raw.
     */
    private long id;

    /**
     * complete backs isLeaf and expanded backs isSearchable; both are false unless the full
     * constructor sets them.
     */
    private boolean complete;
    private boolean expanded;
    /**
     * Built on the first toTransferable call and reused afterwards.
     */
    private DataValue transferable;
    /**
     * Null until setEnabled is called, so getEnabled has three states.
     */
    private Boolean enabled;
    
    //--------------------------------------------------------------------------
    // Constructor
    //--------------------------------------------------------------------------

    public NamespaceRef( String path ) {
        // A bare path leaves leaf and acl UNKNOWN; the shorter constructors all end in the full
        // one with no route, not complete, not expanded and id -1.
        this( path, Fuzzy.UNKNOWN, Fuzzy.UNKNOWN );
    }

    public NamespaceRef(String path, Fuzzy leaf, Fuzzy acl) {
        this(path, leaf, acl, null);
    }

    public NamespaceRef(String path, Fuzzy leaf, Fuzzy acl, AssetModelRef model) {
        this(null, path, leaf, acl, model, false, false, -1);
    }

    public NamespaceRef(ServiceRoute owner, 
                        String path, 
                        Fuzzy leaf, 
                        Fuzzy acl, 
                        AssetModelRef model, 
                        boolean complete, 
                        boolean expanded, 
                        long id){

        this.id = id;
        this.owner = owner;
        // The path is normalized, but the name is taken from the path as passed. Example: "a/b"
        // stores path "/a/b" and name "b"; "/" stores name null.
        this.path = normalizePath( path );
        this.name = basename( path );        
        this.leaf  = leaf;
        this.acl   = acl;
        this.model = model;
        this.complete = complete;
        this.expanded = expanded;
        
    }

    /**
     * Copies path and name from the details as they are, without normalization; leaf is UNKNOWN,
     * acl follows hasAcl, and route, complete and expanded keep their defaults.
     */
    public NamespaceRef( NamespaceDetails namespace ) {
        super( namespace );
        id = namespace.getId();
        path = namespace.getPath();
        name = namespace.getName();
        leaf = Fuzzy.UNKNOWN;
        acl  = namespace.hasAcl() ? Fuzzy.YES : Fuzzy.NO;
        model = namespace.getModel();
    }
    
    //--------------------------------------------------------------------------

    @Override
    public ServiceRoute getRoute() {
        // Null unless the full constructor was given an owner.
        return owner;
    }

    //--------------------------------------------------------------------------
    
    public boolean isRootPath() {
        return path.equals("/");
    }
    
    //--------------------------------------------------------------------------
    
    @Override
    public int hashCode(){
        // hashCode and equals use only the path, so leaf, acl, id and model never affect equality
        // or hash lookups.
        return Objects.hash(path);
    }
    
    @Override
    public boolean equals(Object obj) {
        if( this == obj ) return true;
        if( !( obj instanceof NamespaceRef ) ) return false;
        NamespaceRef that = (NamespaceRef)obj;
        return Objects.equals(this.path, that.path);
    }
    
    //--------------------------------------------------------------------------
    // Getters
    //--------------------------------------------------------------------------

    public String getName2() { return path; }

    public String getPath() { return path; }

    @Override
    public String getName() { return name; }
    

    /**
     * Cuts at the last slash and normalizes the rest. Example: "/a/b" gives "/a"; "/a" gives the
     * empty string, which normalizes to "/".
     */
    public NamespaceRef getParent() {
        if (isRootPath()) {
            return null;
        }
        int p = path.lastIndexOf("/");
        String parentPath = path.substring(0, p);
        return new NamespaceRef(parentPath);
    }

    //--------------------------------------------------------------------------

    /**
     * Determine if the namespace is a leaf
     *
     */
    public Fuzzy getLeafState() {
        return leaf;
    }

    //--------------------------------------------------------------------------

    /**
     * Determine if the namespace has ACLs.
     */
    public Fuzzy getFuzzy() {
        return acl;
    }

    //--------------------------------------------------------------------------

    /**
     * Determine if the namespace has an asset model.
     */
    public boolean hasModel() {
        return model != null;
    }
    
    //--------------------------------------------------------------------------
    
    /**
     * The details are wanted in full and current: the next fetch describes the namespace again.
     */
    public void expand() {
        invalidate();
    }

    public boolean isSearchable(){
        return expanded;
    }

    /**
     * False only for a namespace known to be a leaf.
     */
    public boolean hasChildren() {
        return !leaf.yes();
    }
    
    //--------------------------------------------------------------------------
    // Util
    //--------------------------------------------------------------------------

    private static String normalizePath(String path) {
        // An absolute path is returned unchanged:
        if (path.startsWith("/")) {
            return path;
        }
        // Convert <server-name>:<path-from-root> to
        // <server-name>:/<path-from-root>
        int p = path.indexOf(':');
        // Examples: "a/b" gives "/a/b"; with a colon, "srv:a" gives "srv:/a" and "srv:/a" is kept
        // as is. A colon is looked for only in paths that do not start with a slash.
        if (p == -1) {
            return "/" + path;
        }
        String ns = path.substring(0, p);
        String sub = path.substring(p + 1);
        if (sub.startsWith("/")) {
            return ns + ":" + sub;
        } else {
            return ns + ":/" + sub;
        }
    }

    /**
     * Returns the text after the last slash, the whole input when there is no slash, and null when
     * the path ends in a slash. Example: "/a/b" gives "b", "/a/" gives null.
     */
    private static String basename(String path) {
        int p = path.lastIndexOf("/");
        if (p == -1) {
            return path;
        }
        String n = path.substring(p + 1);
        if (n.length()==0){
        	return null;
        }else{
            return n;
        }
    }

    
    //--------------------------------------------------------------------------
    // ServiceRequest Interface
    //--------------------------------------------------------------------------

    @Override
    protected Object parseResult(XmlElement xe) {
        return parseNamespace(xe);
    }

    /**
     * The describe reply wraps the details in a namespace child element.
     */
    protected NamespaceDetails parseNamespace(XmlElement xe) {
        return new NamespaceDetails(xe.findNode("namespace"));
    }

    @Override
    protected void writeParameters(XmlWriter xw) {
        // A null path sends no namespace parameter; the app prefix is added only when
        // NamespaceDetails holds one.
        if (path != null) {
            xw.add("namespace", path);
        }
        String prefix = NamespaceDetails.getAppPrefix();
        if (prefix != null) {
            xw.add("app-prefix", prefix);
        }
    }

    @Override
    protected String getServiceName() {
        return "asset.namespace.describe";
    }

    //--------------------------------------------------------------------------

    @Override
    public String getKey() { return path; }

    @Override
    public String getTypeName() {
        return "Collection";
    }

    public boolean isLeaf() {
        return complete;
    }
    
    @Override
    public String getDescription() {
        return getName2();
    }
    
    @Override
    public Long getId(){return id;}

    //--------------------------------------------------------------------------
    // Describe
    //--------------------------------------------------------------------------

    public static ServiceCall describeByPath(String path, ResponseHandler cb) {
        return new NamespaceRef( path ).describe( cb );
    }
    
    /**
     * Sends a NamespaceExistsRequest built on this reference and returns the ServiceCall from
     * send; describeByPath does the same for a new reference.
     */
    public ServiceCall describe(ResponseHandler cb){
    	return new NamespaceExistsRequest(this).send(cb);
    }
    
    public static void describeAll(List namespaces, ResponseHandler agent) {

        // An empty list sends nothing and never calls the agent.
        if (namespaces.size() < 1) {
            return ;
        }
        new NamespaceCountRequest(namespaces).send(agent);
    }

    //--------------------------------------------------------------------------

    @Override
    public String toString() {
        return path;
    }

    public void moveTo(NamespaceRef newParent) {
        moveTo( newParent, null );
    }
    
    public void moveTo(NamespaceRef newParent, ResponseHandler agent) {
        new NamespaceMoveRequest( this, newParent ).send( agent );
    }

    public void addAll(List assetIds, boolean maintainPath,
                                ResponseHandler agent) {
        new AssetMoveNamespace( this, assetIds, maintainPath ).send( agent );
    }
    
    public void destroy(ResponseCallback tg) {
        new RootAssetQuery( this ).send( tg );
    }

    //--------------------------------------------------------------------------
    // Helpers
    //--------------------------------------------------------------------------
 
    public boolean isDescendantOf(NamespaceRef x) {

        // True only for a strictly longer path that starts with x's path at a slash boundary.
        // Examples against "/a": "/a/b" is true, "/ab" and "/a" are false; against "/", "/a" is
        // true because the parent already ends in a slash.
        String childPath = path;
        String parentPath = x.getName2();

        // Descendant path must be longer than parent path:
        if (childPath.length() <= parentPath.length()) {
            return false;
        }

        // Descendant must begin with parent's name:
        if (!childPath.startsWith(parentPath)) {
            return false;
        }

        // The parent path must be followed by a '/', so that
        // <parent-path>foo is not taken as a descendant.

        return parentPath.endsWith("/") || (childPath.charAt(parentPath.length()) == '/');
    }

    public boolean isChildOf(NamespaceRef x) {
        String expected = StringUtil.trimEnd( x.getName2(), "/" );
        return path.equals( expected );                
    }

	public long getId2(){return id;}
	
    //--------------------------------------------------------------------------
    // Transferable
    //--------------------------------------------------------------------------
    
    public static void registerTransferable() {
        // The key must match getTransferType so the registered factory and exported values use the
        // same type.
        TransferableObjectRegistry.register("arc:namespace", new NamespaceRefFactory());
    }

    public String getTransferType() {
        return "arc:namespace";
    }

    /**
     * The value holds the path at index 0 and is created once; path has no setter, so the cached
     * value keeps matching it.
     */
    public DataValue toTransferable() {
        if (transferable == null) {
            transferable = new DataValue(getTransferType());
            transferable.setString(0, path);
        }
        return transferable;
    }    
    
    //--------------------------------------------------------------------------
    
    public void setEnabled(boolean b){enabled =  b;}
    
    public Boolean getEnabled(){return enabled;}
    
    //--------------------------------------------------------------------------

}
