/*
 * Asks the user exists service whether a user exists in a domain and returns the reply's exists
 * flag.
 */
package app.asset;

public class UserExistsCheck extends ServiceCommand {
    private AuthDomain domain;
    private String user = null;
    private boolean byEmail = false;

    public UserExistsCheck(AuthDomain domain, String user) {
        this.user = user;
        this.byEmail = false;
        this.domain = domain;
    }

    @Override
    protected Boolean result(XmlElement re) {
        return re.getBooleanAt("exists");
    }

    @Override
    protected void addArgs(DocumentHandler w2) {
        // The authority is written only when it has a non-empty name, and carries a protocol
        // attribute only when the protocol is non-empty. Unlike AuthDomain's request, ldap and
        // krb5 authorities are sent too.
        if (this.domain.getAuthority() != null && !StringUtil.isNullOrEmpty(this.domain.getAuthority().name())) {
            if (!StringUtil.isNullOrEmpty(this.domain.getAuthority().protocol())) {
                w2.add("authority", new String[]{"protocol", this.domain.getAuthority().protocol()}, this.domain.getAuthority().name());
            } else {
                w2.add("authority", this.domain.getAuthority().name());
            }
        }
        w2.add("domain", this.domain.getName());
        // byEmail is set false by the only constructor, so the value is always sent as user.
        if (this.byEmail) {
            w2.add("email", this.user);
        } else {
            w2.add("user", this.user);
        }
    }

    @Override
    protected String serviceName() {
        return Permissions2.USER_EXISTS.getName();
    }
}
