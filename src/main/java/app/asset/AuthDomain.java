/*
 * Identifies an authentication domain by authority and name, and acts as a request for that
 * domain's description. writeParameters builds the arguments, getServiceName names the describe
 * service, and parseResult hands the reply to resolveDomain, which throws for every reply here.
 * Equality, hashing, getKey and toString all rest on the name alone. So two instances with the
 * same name but different authorities or types compare equal and share a key.
 */
package app.asset;

import arc.mf.model.authentication.Domain;

import java.util.Objects;

import util.IncompleteImplementationException;

public class AuthDomain extends ServiceRequest {
    private Authority authority;
    private String name;
    private Domain.Type type;
    private String description;

    public AuthDomain(String name2) {
        this(name2, null);
    }

    /**
     * Defaults the authority to Domain.MEDIAFLUX_DOMAIN and the type to LOCAL, so a bare name
     * means a local domain of the default authority.
     */
    public AuthDomain(String name2, String description2) {
        this(Domain.MEDIAFLUX_DOMAIN, name2, Domain.Type.LOCAL, description2);
    }

    public AuthDomain(Authority authority, String name2, Domain.Type type2, String description2) {
        this.authority = authority;
        this.name = name2;
        this.type = type2;
        this.description = description2;
    }

    public Authority getAuthority() {
        return this.authority;
    }

    public String getName() {
        return this.name;
    }

    @Override
    protected void writeParameters(XmlWriter w2) {
        // When Authority.isUnset reports the authority as unset, only the domain argument is
        // written.
        if (!Authority.isUnset(this.authority)) {
            String protocol = this.authority.protocol();
            // Authorities with the ldap or krb5 protocol write no authority element at all. An
            // authority whose protocol equals the default domain's protocol is written with a null
            // protocol attribute value, while any other protocol is written as given.
            if (!protocol.equals("ldap") && !protocol.equals("krb5")) {
                if (protocol.equals(Domain.MEDIAFLUX_DOMAIN.protocol())) {
                    protocol = null;
                }
                w2.add("authority", new String[]{"protocol", protocol}, this.authority.name());
            }
        }
        w2.add("domain", this.name);
    }

    @Override
    protected String getServiceName() {
        return "authentication.domain.describe";
    }

    protected Domain resolveDomain(XmlElement xe) throws IncompleteImplementationException {
        throw new IncompleteImplementationException("DomainRef");
    }

    @Override
    public String getTypeName() {
        return "Domain";
    }

    @Override
    public String getKey() {
        return this.name;
    }

    @Override
    public String toString() {
        return getName();
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.name);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AuthDomain)) {
            return false;
        }
        AuthDomain other = (AuthDomain) obj;
        return Objects.equals(this.name, other.name);
    }

    @Override
    protected Object parseResult(XmlElement xe) throws IncompleteImplementationException {
        return resolveDomain(xe);
    }
}
