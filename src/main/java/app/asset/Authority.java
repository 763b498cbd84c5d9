package app.asset;

/**
 * Who authenticates the users of a domain: the authority's name and the protocol it speaks ("ldap",
 * "krb5" ...). The server's own authority has no protocol.
 */
public class Authority {

    private final String name;
    private final String protocol;

    public Authority(String name, String protocol) {
        this.name = name;
        this.protocol = protocol;
    }

    public String name() {
        return name;
    }

    public String protocol() {
        return protocol;
    }

    /**
     * No authority, or the server's own.
     */
    public static boolean isUnset(Authority authority) {
        return authority == null || authority.protocol == null;
    }
}
