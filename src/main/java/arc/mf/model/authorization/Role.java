/*
 * A named item of kind "role" carrying a description and a Scope. The constructor builds a
 * PermissionEntry of type "role" from the name, and both the identifier and permission lookups go
 * through that entry, so they reflect the name given at construction. fetch adapts a
 * BooleanCallback to load, and writeTo emits a RoleDestroyRequest built from this role.
 */
package arc.mf.model.authorization;

import app.asset.BooleanCallback;
import app.asset.BoolCallbackAdapter;
import app.asset.NamedItem;
import app.asset.Permission;
import app.asset.PermissionEntry;
import app.asset.PermissionSource;
import app.asset.RoleDestroyRequest;
import app.asset.XmlWritable;
import app.asset.XmlWriter;

public class Role extends NamedItem implements XmlWritable, PermissionSource {

    private String description;
    private Scope scope;
    private PermissionEntry identity;

    public Role(String name, String description, Scope scope) {
        super(name, "role");
        this.description = description;
        this.scope = scope;
        // Built once here, so the identity stays tied to the constructor's name argument.
        identity = new PermissionEntry("role", name, null);
    }

    public String getIdentifier() {
        return (identity.getName());
    }

    public String getDescription() {
        return (description);
    }

    public Scope getScope() {
        return (scope);
    }

    @Override
    public PermissionEntry forPermission(Permission perm) {
        return (identity.forPermission(perm));
    }

    @Override
    public String describe() {
        // For a role named "admin" this gives "role admin"; the text comes from the identity entry
        // rather than from getName.
        return ("role " + getIdentifier());
    }

    @Override
    public void fetch(BooleanCallback bcb) {
        load(new BoolCallbackAdapter(bcb));
    }

    public void writeTo(XmlWriter i_wr) {
        // The XML written is whatever the RoleDestroyRequest for this role writes.
        RoleDestroyRequest request = new RoleDestroyRequest(this);
        request.write(i_wr);
    }

    @Override
    public String toString() {
        return (getName());
    }

}
