/*
 * Builds a fixed table of namespace permission entries from an access element, one
 * DecidedPermissionEntry per permission, each tagged with the namespace path, and answers lookups
 * from that table.
 */
package app.asset;

import java.util.HashMap;
import java.util.Map;

public class NamespacePermissions {

    private String namespace;
    private Map permissionMap;

    protected NamespacePermissions(String namespace, XmlElement xe) {

        this.namespace = namespace;
        permissionMap = new HashMap();

        // Twelve permissions are filled, each from the boolean child of the matching name;
        // ADMINISTER_CHILDREN and PUBLISH_ASSETS, behind the view and browse shorthands, are not
        // among them.
        putPermission( Permission.ADMINISTER,
                       xe.getBooleanAt("administer") );

        putPermission( NamespaceDetails.rename, 
                       xe.getBooleanAt("rename") );

        putPermission( NamespaceDetails.modify, 
                       xe.getBooleanAt("modify") );
        
        putPermission( Permission.CREATE,
                       xe.getBooleanAt("create") );
        
        putPermission( Permission.ACCESS,
                       xe.getBooleanAt("access") );
        
        putPermission( Permission.DESTROY,
                       xe.getBooleanAt("destroy") );

        putPermission( NamespaceDetails.createAssets,
                       xe.getBooleanAt("create-assets") );
        
        putPermission( NamespaceDetails.accessAssets,
                       xe.getBooleanAt("access-assets") );
        
        putPermission( NamespaceDetails.modifyAssets,
                       xe.getBooleanAt("modify-assets") );
        
        putPermission( NamespaceDetails.destroyAssets,
                       xe.getBooleanAt("destroy-assets") );

        putPermission( NamespaceDetails.accessAssetContent,
                       xe.getBooleanAt("access-asset-content") );
        
        putPermission( NamespaceDetails.modifyAssetContent,
                       xe.getBooleanAt("modify-asset-content") );        
    }

    /**
     * A second call for the same permission replaces the earlier entry, as HashMap.put does.
     */
    public void putPermission(Permission p, boolean granted) {
        PermissionEntry pe = new DecidedPermissionEntry("namespace", namespace, p, granted);
        permissionMap.put(p, pe);
    }

    public PermissionEntry getPermission(Permission p) {

        // Null input yields null; any permission without an entry throws AssertionError instead of
        // returning null, so callers see null only for a null argument.
        if (p == null) {
            return null;
        } else {
            PermissionEntry pe = (PermissionEntry) permissionMap.get(p);
            if (pe == null) {
                throw new AssertionError("Invalid permission type for namespace: " + p);
            }
            return pe;
        }
    }
}
