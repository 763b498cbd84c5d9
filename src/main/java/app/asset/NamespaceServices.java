/*
 * Names the namespace-related server services as shared Service constants and registers all
 * fourteen of them with RoleSync.registerProviders in one call.
 */
package app.asset;

public class NamespaceServices  {
	
	//--------------------------------------------------------------------------
	// Service references
	//--------------------------------------------------------------------------

	public static final Service createNamespace      =  new Service( "asset.namespace.create" );
    /**
     * These constants are separate from the literal strings the request classes send:
     * "asset.namespace.create" is also written out in NamespaceCreateRequest, so a change must be
     * made in both, and the describe and list services used by NamespaceRef and NamespaceListing
     * have no constant here.
     */
    public static final Service destroyNamespace     =  new Service( "asset.namespace.destroy" );
    public static final Service updateNamespace      =  new Service( "asset.namespace.update" );
    public static final Service renameNamespace      =  new Service( "asset.namespace.rename" );
    public static final Service moveNamespace        =  new Service( "asset.namespace.move" );
    public static final Service existsNamespace      =  new Service( "asset.namespace.exists" );
    public static final Service setAssetMeta         =  new Service( "asset.namespace.asset.meta.set" );
    public static final Service setTemplate          =  new Service( "asset.namespace.template.set" );
    public static final Service setMetaAcl           =  new Service( "asset.namespace.meta.acl.set" );
    public static final Service checkMetaAcl         =  new Service( "asset.namespace.meta.acl.check" );
    public static final Service setAcl               =  new Service( "asset.namespace.acl.set" );
    public static final Service createArchive        =  new Service( "asset.namespace.archive.create" );
    public static final Service describeBehaviour    = new Service( "asset.namespace.behaviour.describe" );
    public static final Service transformTree =  new Service("asset.namespace.transform.tree");
    
	//--------------------------------------------------------------------------
	// Registration helpers
	//--------------------------------------------------------------------------	


    public static void registerServices() 
    {       
       // Every constant declared above is passed, in an order that differs from the declaration
       // order; a new constant is registered only if it is added to this call too.
       RoleSync.registerProviders(
                createNamespace,
                updateNamespace,
                renameNamespace,
                moveNamespace,
                destroyNamespace,
                existsNamespace,
                setAssetMeta,
                setTemplate,
                setMetaAcl,
                checkMetaAcl,
                setAcl,
                transformTree,
                createArchive,
                describeBehaviour );
    }
}
