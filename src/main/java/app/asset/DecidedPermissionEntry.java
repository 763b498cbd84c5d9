package app.asset;

/**
 * A permission entry whose grant has already been decided.
 */
public class DecidedPermissionEntry extends PermissionEntry {

    /**
     * Going through setGranted marks the entry decided even when granted is false.
     */
    public DecidedPermissionEntry(String type, String name, Permission permission, boolean granted) {
        super(type, name, permission);
        super.setGranted(granted);
    }

}
