/*
 * An abstract named item of kind "domain" that writes itself as XML through DomainToRef, uses its
 * name as its label and describes itself with a single "domain" entry. Subclasses supply load, and
 * fetch wraps a BooleanCallback in BoolCallbackAdapter and hands it to load. As a permission
 * source it answers only the administer permission, with its authorizer entry.
 */
package arc.mf.model.authentication;

import app.asset.BooleanCallback;
import app.asset.BoolCallbackAdapter;
import app.asset.DocumentHandler;
import app.asset.Authority;
import app.asset.DomainToRef;
import app.asset.NamedItem;
import app.asset.Permission;
import app.asset.PermissionEntry;
import app.asset.PermissionSource;
import app.asset.ResponseCallback;
import app.asset.XmlWritable;
import app.asset.XmlWriter;

public abstract class Domain extends NamedItem implements XmlWritable,
        PermissionSource {
    /**
     * Shared authority constant, built once with a null second argument.
     */
    public static final Authority MEDIAFLUX_DOMAIN = new Authority("mediaflux", null);

    private String name2;
    private PermissionEntry authorizer;

    protected Domain(String name) {
        super(name, "domain");
    }

    public String getName3() {
        return (name2);
    }

    public String getLabel() {
        return (getName());
    }

    public void writeTo(XmlWriter i_wr) {
        DomainToRef domainToRef = new DomainToRef(this);
        domainToRef.write(i_wr);
    }

    public void writeDescription(DocumentHandler dh) {
        dh.add("domain", getLabel());
    }

    @Override
    public String describe() {
        return ("domain");
    }

    /**
     * Describes the domain, as its kind does.
     */
    protected abstract void load(ResponseCallback callback);

    public void fetch(BooleanCallback bcb) {
        load(new BoolCallbackAdapter(bcb));
    }

    @Override
    public PermissionEntry forPermission(Permission permission) {
        // A null permission and any permission not matching ADMINISTER both give null, so callers
        // must handle a missing entry.
        if (permission == null)
            return null;
        if (permission.matches(Permission.ADMINISTER))
            return authorizer;

        return null;
    }

    /**
     * Kind of authentication domain.
     */
    public enum Type {
        LOCAL
    }

}
