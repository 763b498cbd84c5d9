/*
 * Holds one Service constant per server service for authentication domains, LDAP providers and
 * users. Each is created once when the class loads and is shared by every user of it. Commands
 * read the name through getName(), as UserExistsCheck, UserToRef and DomainToRef do.
 */
package app.asset;

public class Permissions2 {
    private static boolean initialized = false;
    public static final Service DOMAIN_EXISTS = new Service("authentication.domain.exists");
    public static final Service DOMAIN_LIST = new Service("authentication.domain.list");
    /**
     * Names the same service as the literal in AuthDomain.getServiceName, so renaming one leaves
     * the other unchanged.
     */
    public static final Service DOMAIN_DESCRIBE = new Service("authentication.domain.describe");
    /**
     * Names authentication.user.describe, a different service from USER_DESCRIBE_COPY below, whose
     * user.describe name UserRef sends as a literal.
     */
    public static final Service USER_DESCRIBE = new Service("authentication.user.describe");
    /**
     * DomainToRef sends this service.
     */
    public static final Service DOMAIN_DESTROY = new Service("authentication.domain.destroy");
    public static final Service DOMAIN_RENAME = new Service("authentication.domain.rename");
    public static final Service DOMAIN_CREATE = new Service("authentication.domain.create");
    public static final Service LDAP_DOMAIN_CREATE = new Service("authentication.ldap.domain.create");
    public static final Service KERBEROS_DOMAIN_CREATE = new Service("authentication.kerberos.domain.create");
    public static final Service SAML_DOMAIN_CREATE = new Service("authentication.saml.domain.create");
    public static final Service SAML_DOMAIN_MODIFY = new Service("authentication.saml.domain.modify");
    public static final Service LDAP_PROVIDER_ADD = new Service("ldap.provider.add");
    public static final Service LDAP_PROVIDER_EXISTS = new Service("ldap.provider.exists");
    public static final Service LDAP_PROVIDER_REMOVE = new Service("ldap.provider.remove");
    public static final Service LDAP_PING = new Service("ldap.ping");
    public static final Service DOMAIN_DESCRIPTION_SET = new Service("authentication.domain.description.set");
    public static final Service DOMAIN_PASSWORD_LENGTH_SET = new Service("authentication.domain.password.length.set");
    public static final Service DOMAIN_PASSWORD_RESTRICTION_SET = new Service("authentication.domain.password.restriction.set");
    public static final Service USER_CREATE = new Service("user.create");
    /**
     * UserToRef sends this service, so AuthUser.destroy ends here.
     */
    public static final Service USER_DESTROY = new Service("user.destroy");
    public static final Service USER_SET = new Service("user.set");
    public static final Service USER_RENAME = new Service("user.rename");
    public static final Service USER_PASSWORD_SET = new Service("user.password.set");
    public static final Service USER_PASSWORD_RESET = new Service("user.password.reset");
    /**
     * UserExistsCheck sends this service, and it is reached through UserRef.checkExists.
     */
    public static final Service USER_EXISTS = new Service("user.exists");
    public static final Service USER_LIST = new Service("user.list");
    public static final Service USER_DESCRIBE_COPY = new Service("user.describe");
}
