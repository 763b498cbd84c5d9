/*
 * Something that can describe itself and give its PermissionEntry for a permission.
 */
package app.asset;

public interface PermissionSource {

    String describe();

    PermissionEntry forPermission(Permission p);

}
