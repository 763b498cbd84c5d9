/*
 * Sends the domain destroy service with the Domain's own description as arguments; the reply
 * yields an AuthDomain named by the label, with getName3() as its description.
 */
package app.asset;

import arc.mf.model.authentication.Domain;

public class DomainToRef extends ServiceCommand {
    private Domain domain;

    public DomainToRef(Domain d) {
        this.domain = d;
    }

    @Override
    protected AuthDomain result(XmlElement dr) {
        return new AuthDomain(this.domain.getLabel(), this.domain.getName3());
    }

    @Override
    protected void addArgs(DocumentHandler w2) {
        this.domain.writeDescription(w2);
    }

    @Override
    protected String serviceName() {
        return Permissions2.DOMAIN_DESTROY.getName();
    }
}
