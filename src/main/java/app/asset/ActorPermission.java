/*
 * Pairs one access-control category with one Permission, as stored in an Actor's permission list.
 */
package app.asset;

import arc.mf.model.asset.access.AccessControlListCategory;

public class ActorPermission {

    private AccessControlListCategory category;
    private Permission permission;

    public ActorPermission() {
        // empty
    }

    /**
     * With the no-argument constructor both fields stay null until the setters are called.
     */
    public ActorPermission(AccessControlListCategory category, Permission permission) {
        setCategory(category);
        setPermission(permission);
    }

    public AccessControlListCategory getCategory() {
        return this.category;
    }

    public ActorPermission setCategory(AccessControlListCategory category) {
        this.category = category;
        return this;
    }

    public Permission getPermission() {
        return this.permission;
    }

    public ActorPermission setPermission(Permission permission) {
        this.permission = permission;
        return this;
    }

    @Override
    public String toString() {
        return "ActorPermission [category()=" + getCategory() + ", permission()=" + getPermission() + "]";
    }

    /**
     * Categories must be equal and permissions must match by name. So two separately built
     * Permission objects named "READ" make equal entries, while a READ entry and a WRITE entry in
     * the same category are not equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ActorPermission)) {
            return false;
        }
        ActorPermission instance = (ActorPermission) obj;
        if (instance.getCategory().equals(getCategory())) {
            if (instance.getPermission().matches(getPermission())) {
                return true;
            }
        }
        return false;
    }

}
