/*
 * Holds a user's description, read once in the constructor from a user XML element and exposed
 * through getters. This covers identity (id, domain, user), flags, name and e-mail, and the
 * mf-user metadata fields. The inherited item name is "domain:user". forPermission answers only
 * for ADMINISTER, with an entry already decided from the element. destroy passes this user to
 * UserToRef, which sends the user destroy service with the arguments that writeDescription writes.
 */
package app.asset;

public class AuthUser extends NamedItem implements Destroyable, PermissionSource {
    private long id;
    private String domain;
    private String user;
    private boolean internal;
    private boolean root;
    private XmlElement meta;
    private String fullName;
    private String firstName;
    private String lastName;
    private String email;
    private String mail;
    private String title;
    private String organisation;
    private String address;
    private PermissionEntry administerEntry;

    public AuthUser(XmlElement ue) {
        // The @domain and @user attributes are joined with a colon, e.g. domain "local" and user
        // "alice" give "local:alice"; joinName builds the same text for the permission entry.
        super(ue.selectText("@domain") + ":" + ue.selectText("@user"), "user");
        this.id = ue.getLongAt("@id");
        this.domain = ue.selectText("@domain");
        this.user = ue.selectText("@user");
        this.internal = ue.getBooleanOrDefault("@internal", false);
        // Read without "@", so root comes from a child element, unlike the @internal attribute
        // above.
        this.root = ue.getBooleanOrDefault("root", false);
        this.meta = ue.findNode("asset/meta");
        // email comes from the element's own e-mail child, while mail below comes from the mf-user
        // metadata, so the two can differ.
        this.fullName = ue.selectText("name");
        this.email = ue.selectText("e-mail");
        this.firstName = ue.selectText("asset/meta/mf-user/name[@type='first']");
        this.lastName = ue.selectText("asset/meta/mf-user/name[@type='last']");
        this.mail = ue.selectText("asset/meta/mf-user/email");
        this.title = ue.selectText("asset/meta/mf-user/title");
        this.organisation = ue.selectText("asset/meta/mf-user/organisation");
        this.address = ue.selectText("asset/meta/mf-user/address");
        // The entry is fixed from access/administer at parse time; a change on the server shows
        // only after a fresh AuthUser is built from a new description.
        this.administerEntry = new DecidedPermissionEntry("user", joinName(this.domain, this.user), Permission.ADMINISTER, ue.getBooleanAt("access/administer"));
    }

    public long getId() {
        return this.id;
    }

    public String getDomain() {
        return this.domain;
    }

    public String getUser() {
        return this.user;
    }

    public boolean isInternal() {
        return this.internal;
    }

    public String getFullName() {
        return this.fullName;
    }

    public String getFirstName() {
        return this.firstName;
    }

    public String getLastName() {
        return this.lastName;
    }

    public String getEmail() {
        return this.email;
    }

    public String getMail() {
        return this.mail;
    }

    public String getTitle() {
        return this.title;
    }

    public String getOrganisation() {
        return this.organisation;
    }

    public String getAddress() {
        return this.address;
    }

    public XmlElement getMeta() {
        return this.meta;
    }

    private static String joinName(String domain2, String user2) {
        return domain2 + ":" + user2;
    }

    @Override
    public void destroy(BooleanCallback cb) {
        // The callback is wrapped so both destroy variants end in the same UserToRef request.
        destroy(new BoolCallbackAdapter(cb));
    }

    public void destroy(ResponseHandler handler) {
        new UserToRef(this).execute(handler);
    }

    @Override
    public String describe() {
        return "user";
    }

    @Override
    public PermissionEntry forPermission(Permission p2) {
        // A null permission yields null, and so does any permission that doesn't match ADMINISTER.
        if (p2 == null) {
            return null;
        }
        if (p2.matches(Permission.ADMINISTER)) {
            return this.administerEntry;
        }
        return null;
    }

    /**
     * Writes only domain and user, which is exactly the argument set UserToRef sends to the
     * destroy service.
     */
    public void writeDescription(DocumentHandler dh) {
        writeIdentity(dh);
    }

    private void writeIdentity(DocumentHandler dh) {
        dh.add("domain", getDomain());
        dh.add("user", getUser());
    }
}
