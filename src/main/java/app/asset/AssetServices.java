/*
 * Declares asset, geo and system service names as shared Service constants. register passes most
 * of them to RoleSync.registerProviders, then calls the registration of MetadataDocumentServices,
 * NamespaceServices, ShareableApi and ImportServices in that order.
 */
package app.asset;

public class AssetServices {

	public static final Service assetCreate = new Service("asset.create");

	/**
	 * Asset2 sends this same name as a string literal rather than through this constant, so a
	 * rename must change both.
	 */
	public static final Service assetGet = new Service("asset.get");

	public static final Service assetSet = new Service("asset.set");
	
	public static final Service assetMove = new Service("asset.move");

	public static final Service assetDestroy = new Service("asset.destroy");

	public static final Service relationshipAdd
		= new Service("asset.relationship.add");
	
	public static final Service relationshipRemove
		= new Service("asset.relationship.remove");

	public static final Service collectionAdd 
	   = new Service("asset.collection.add");
	
	public static final Service collectionRemove 
    = new Service("asset.collection.remove");
	
	public static final Service collectionMemberMetaAclCheck
	  = new Service("asset.collection.member.meta.acl.check");

	/**
	 * This constant is not passed to registerProviders in register. The same holds for
	 * licenceRemove, licenceCanOverride, modelDescribe, contentGet, contentRemove,
	 * systemServiceDescribe and exists; the other thirty-three constants are listed in that call.
	 */
	public static final Service licenceAdd = new Service("asset.licence.add");

	public static final Service licenceRemove = new Service("asset.licence.remove");

	public static final Service labelAdd = new Service("asset.label.add");

	public static final Service labelRemove = new Service("asset.label.remove");
	
	public static final Service tagAdd = new Service("asset.tag.add");

	public static final Service tagRemove = new Service("asset.tag.remove");

	public static final Service importMetadataCsv
		= new Service("asset.import.metadata.csv");
	
	public static final Service assetImport = new Service("asset.import");

	public static final Service shapefileCreateAssets
		= new Service("geo.shapefile.create.assets");
	
	public static final Service kmlCreate
		= new Service("geo.kml.create");

	public static final Service serviceDescribe
		= new Service("asset.service.describe");
	
	public static final Service query = new Service("asset.query");
	
	public static final Service licenceAccept
	    = new Service("asset.licence.accept");
	
	public static final Service licenceCanOverride
	    = new Service("asset.licence.can.override");

	public static final Service modelList = new Service("asset.model.list");

	public static final Service modelDescribe = new Service("asset.model.describe");

	public static final Service contentAnnotationAdd = new Service("asset.content.annotation.add");

	public static final Service contentAnnotationRemove = new Service("asset.content.annotation.remove");

	public static final Service contentGet = new Service("asset.content.get");

	public static final Service contentRemove = new Service("asset.content.remove");

	public static final Service namespaceTransformTemplateDescribe
		= new Service("asset.namespace.transform.template.describe");

	public static final Service systemServiceDescribe
		= new Service("system.service.describe");
	
	public static final Service archiveCreate = new Service("asset.archive.create");
	public static final Service archiveAssetCreate = new Service("asset.archive.asset.create");
	public static final Service explodeTransformTemplateDescribe = new Service("asset.explode.transform.template.describe");
	
	public static final Service aclSet = new Service("asset.acl.set");
	public static final Service collectionMemberAclSet
		= new Service("asset.collection.member.acl.set");
	
	public static final Service exists = new Service("asset.exists");
	public static final Service export = new Service("asset.export");
	public static final Service nameSet = new Service("asset.name.set");
	
	public static final Service sinkSend = new Service("asset.sink.send");
	
	public static void register() {
		
		// Declaring a constant above is not enough to include it here; it must also be named in
		// this argument list. The argument order does not follow the declaration order.
		RoleSync.registerProviders(assetCreate, assetGet, assetSet, assetMove, assetDestroy,
				relationshipAdd, relationshipRemove, collectionAdd, collectionRemove,
				collectionMemberMetaAclCheck, labelAdd, labelRemove,
				tagAdd, tagRemove, assetImport,
				importMetadataCsv, shapefileCreateAssets,
				kmlCreate, serviceDescribe, query, 
				licenceAccept,
				modelList,
				contentAnnotationAdd, contentAnnotationRemove, namespaceTransformTemplateDescribe,
				archiveCreate, archiveAssetCreate, explodeTransformTemplateDescribe, aclSet,
				collectionMemberAclSet, export, nameSet, sinkSend);
		
		// Runs only after the asset services have been handed over.
		// MetadataDocumentServices.register passes on its own thirteen document services.
		MetadataDocumentServices.register();
		NamespaceServices.registerServices();
		ShareableApi.register();
		ImportServices.register();
	}
}
