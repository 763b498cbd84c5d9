/*
 * One actor-permission pair with a grant flag, where decided tells whether the flag has ever been
 * set. As a PermissionSource it describes itself by type and name, and forPermission returns the
 * entry itself when the permission fits.
 */
package app.asset;

/**
 * A single permission, granted or not to an actor.
 */
public class PermissionEntry implements PermissionSource {

    private ActorKey key;
    private Permission permission;
    private boolean decided;
    private boolean granted;

    public PermissionEntry(String type, String name, Permission permission) {
        this.key = new ActorKey(type, name);
        this.permission = permission;
        this.decided = false;
        this.granted = false;
    }

    public ActorKey getKey() {
        return this.key;
    }

    public String getType() {
        return getKey().getType();
    }

    public String getName() {
        return getKey().getName();
    }

    public String describe() {
        return getType() + " " + getName();
    }

    public Permission getPermission() {
        return this.permission;
    }

    public boolean isDecided() {
        return this.decided;
    }

    public boolean isGranted() {
        return this.granted;
    }

    /**
     * Any call marks the entry decided, setGranted(false) included, which tells a refusal apart
     * from an entry never set.
     */
    public void setGranted(boolean granted) {
        this.granted = granted;
        this.decided = true;
    }

    public PermissionEntry forPermission(Permission p) {
        // A null permission matches anything and returns this entry; otherwise the names must be
        // equal, or null is returned.
        if (p == null || p.matches(getPermission())) {
            return this;
        }
        return null;
    }

}
