/*
 * Sends the user destroy service for an AuthUser, writing its domain and user, and on reply
 * returns a UserRef with the same id, domain and user.
 */
package app.asset;

public class UserToRef extends ServiceCommand {
    private AuthUser user;

    public UserToRef(AuthUser u) {
        this.user = u;
    }

    @Override
    protected UserRef result(XmlElement re) {
        return new UserRef(this.user.getId(), this.user.getDomain(), this.user.getUser());
    }

    @Override
    protected void addArgs(DocumentHandler w2) {
        this.user.writeDescription(w2);
    }

    @Override
    protected String serviceName() {
        return Permissions2.USER_DESTROY.getName();
    }
}
