/*
 * Declares the metadata document namespace and type services as shared constants and passes all
 * thirteen of them to RoleSync.registerProviders. AssetServices.register calls register. A new
 * constant here is registered only if it is also added to that call.
 */
package app.asset;

public class MetadataDocumentServices {
	
	public static final Service namespaceCreate
		= new Service("asset.doc.namespace.create");

	public static final Service namespaceDestroy
		= new Service("asset.doc.namespace.destroy");

	public static final Service namespaceUpdate
		= new Service("asset.doc.namespace.update");

	public static final Service namespaceExists
		= new Service("asset.doc.namespace.exists");

	public static final Service namespaceUsage
		= new Service("asset.doc.namespace.usage");

	public static final Service typeCreate
		= new Service("asset.doc.type.create");

	public static final Service typeDestroy
		= new Service("asset.doc.type.destroy");

	public static final Service typeUpdate
		= new Service("asset.doc.type.update");

	public static final Service typeRename
		= new Service("asset.doc.type.rename");
	
	public static final Service typeExists
		= new Service("asset.doc.type.exists");

	/**
	 * MetadataDocumentRef uses this same service name as a literal rather than through this
	 * constant.
	 */
	public static final Service typeDescribe
		= new Service("asset.doc.type.describe");
	
	public static final Service typeUsage
		= new Service("asset.doc.type.usage");
	
	public static final Service typeTagSet
	    = new Service("asset.doc.type.tag.set");
	
    public static void register() {

		RoleSync.registerProviders(namespaceCreate,
				namespaceUpdate,
				namespaceDestroy,
				namespaceExists,
				namespaceUsage,
				
				typeCreate,
				typeUpdate,
				typeRename,
				typeDestroy,
				typeExists,
				typeDescribe,
				typeUsage,
				typeTagSet);
				
	}
}
