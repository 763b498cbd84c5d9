/*
 * Holds one decided PermissionEntry per Permission for an asset, filled from its access element.
 * The constructor records seventeen permissions, each tagged with "asset" and the asset id, and
 * later lookups read from that map. putPermission can add entries or replace existing ones after
 * construction.
 */
package app.asset;

import java.util.HashMap;
import java.util.Map;

public class AssetPermissions {

	private String assetId;
	private Map permissionMap;
	
	protected AssetPermissions( String assetId, XmlElement data ) {
		this.assetId = assetId;
		this.permissionMap = new HashMap();
		
		// administer and the collection, asset-wide and member permissions default to false when
		// absent, while access, modify, destroy and the two content permissions are read with
		// getBooleanAt.
		putPermission( Asset.ADMINISTER, data.getBooleanOrDefault( "administer", false ) );
		putPermission( Asset.ACCESS, data.getBooleanAt("access") );
		putPermission( Asset.MODIFY, data.getBooleanAt("modify") );
		putPermission( Asset.DESTROY, data.getBooleanAt("destroy") );

		putPermission( Asset.ACCESS_CONTENT, data.getBooleanAt("access-content") );
		putPermission( Asset.MODIFY_CONTENT, data.getBooleanAt("modify-content") );

		putPermission( Asset.CREATE_COLLECTIONS, data.getBooleanOrDefault("create-collections", false) );
		putPermission( Asset.MODIFY_COLLECTIONS, data.getBooleanOrDefault("modify-collections", false) );
		putPermission( Asset.DESTROY_COLLECTIONS, data.getBooleanOrDefault("destroy-collections", false) );

		putPermission( Asset.CREATE_ASSETS, data.getBooleanOrDefault("create-assets", false) );
		putPermission( Asset.ACCESS_ASSETS, data.getBooleanOrDefault("access-assets", false) );
		putPermission( Asset.MODIFY_ASSETS, data.getBooleanOrDefault("modify-assets", false) );
		putPermission( Asset.DESTROY_ASSETS, data.getBooleanOrDefault("destroy-assets", false) );
		
		putPermission( Asset.ACCESS_ASSET_CONTENT, data.getBooleanOrDefault("access-asset-content", false) );
		putPermission( Asset.MODIFY_ASSET_CONTENT, data.getBooleanOrDefault("modify-asset-content", false) );
		
		putPermission( Asset.ADD_MEMBER, data.getBooleanOrDefault("add-member", false) );
		putPermission( Asset.REMOVE_MEMBER, data.getBooleanOrDefault("remove-member", false) );
	}
	
	/**
	 * A second put for the same type replaces the earlier entry.
	 */
	public void putPermission( Permission type, boolean value ) {
		permissionMap.put( type, new DecidedPermissionEntry(
			"asset", assetId, type, value
		) );
	}
	
	/**
	 * Returns null for a null type. Any type that was never put, such as READ_ACL or MODIFY_ACL
	 * unless added later, throws AssertionError.
	 */
	public PermissionEntry getPermission( Permission type ) {	
		if( type == null ) return null;
		
		PermissionEntry result = (PermissionEntry)permissionMap.get( type );
		if( result == null ) {
			throw new AssertionError("Invalid permission type for asset: "+type);
		}
		
		return result;
	}
}
