/*
 * Refers to a user by domain and user name, with an id of -1 when unknown, and fetches the full
 * user. writeParameters sends domain and user to user.describe, and the reply's user element
 * becomes an AuthUser. Key and string form are "domain:user", where the domain part is
 * AuthDomain.toString, i.e. the domain name.
 */
package app.asset;

public class UserRef extends ServiceRequest {
    private long id;
    private AuthDomain domain;
    private String user;
    private String name;
    private String email;

    /**
     * Splits at the first colon, e.g. "ldap:bob" gives domain "ldap" and user "bob", and "a:b:c"
     * gives "a" and "b:c". Text with no colon gives null for both.
     */
    public UserRef(String domainUser) {
        this(domainOf(domainUser), userOf(domainUser));
    }

    public UserRef(String domain, String user) {
        this(-1L, domain, user);
    }

    public UserRef(AuthDomain domain, String user) {
        this(-1L, domain, user);
    }

    public UserRef(long id, String domain, String user) {
        this(id, new AuthDomain(domain), user);
    }

    public UserRef(long id, AuthDomain domain, String user) {
        this.id = id;
        this.domain = domain;
        this.user = user;
    }

    public UserRef(XmlElement ue) {
        // Domain and user are read as child elements, not as attributes as AuthUser does, and a
        // missing @id gives -1.
        this(ue.getLongOrDefault("@id", -1L), ue.selectText("domain"), ue.selectText("user"));
        this.name = ue.selectText("name");
        this.email = ue.selectText("email");
    }

    public AuthDomain getDomainRef() {
        return this.domain;
    }

    public String getUser() {
        return this.user;
    }

    public String fullId() {
        return getDomainRef() + ":" + getUser();
    }

    public String displayName() {
        String r = fullId();
        // E.g. "local:alice" with name "Alice" shows as "local:alice [Alice]"; with no name only
        // the id text is shown.
        if (this.name == null) {
            return r;
        }
        return r + " [" + this.name + "]";
    }

    protected AuthUser instantiateUser(XmlElement pe) {
        return new AuthUser(pe.findNode("user"));
    }

    @Override
    protected void writeParameters(XmlWriter w2) {
        w2.add("domain", this.domain);
        w2.add("user", this.user);
    }

    @Override
    protected String getServiceName() {
        return "user.describe";
    }

    @Override
    protected Object parseResult(XmlElement xe) {
        return instantiateUser(xe);
    }

    @Override
    public String getKey() {
        return fullId();
    }

    @Override
    public String getTypeName() {
        return "User";
    }

    /**
     * A null element gives null instead of an empty reference.
     */
    public static UserRef fromXml(XmlElement xe) {
        if (xe == null) {
            return null;
        }
        return new UserRef(xe);
    }

    @Override
    public String toString() {
        return getKey();
    }

    public static void checkExists(AuthDomain domain, String user, ResponseCallback handler) {
        new UserExistsCheck(domain, user).execute(handler);
    }

    /**
     * Assumes a non-null argument; a missing colon gives null rather than the whole text.
     */
    public static String domainOf(String domainUser) {
        int i = domainUser.indexOf(":");
        if (i != -1) {
            return domainUser.substring(0, i);
        }
        return null;
    }

    public static String userOf(String domainUser) {
        int i = domainUser.indexOf(":");
        if (i != -1) {
            return domainUser.substring(i + 1);
        }
        return null;
    }
}
