/*
 * Connection identity that equals another key only when host, name, address, port and lastSeen all
 * match.
 */
package app.asset;

import java.net.InetAddress;
import java.util.Objects;

public class ConnectionKey {
    private String host;

    private String name;

    private InetAddress address;

    private int port;

    private long lastSeen;

    public boolean equals(Object obj) {
        if (obj instanceof ConnectionKey)
            return matches((ConnectionKey)obj);
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that matches compares.
        return Objects.hash(host, name, address, port, lastSeen);
    }

    /**
     * Strings are compared with StringUtil.equal and the address with ObjectUtil.equal, then port
     * and lastSeen by value. Calling this directly with null throws NullPointerException; equals
     * never passes null.
     */
    public boolean matches(ConnectionKey key) {
        if (!StringUtil.equal(this.host, key.host))
            return false;
        if (!StringUtil.equal(this.name, key.name))
            return false;
        if (!ObjectUtil.equal(this.address, key.address))
            return false;
        if (this.port != key.port)
            return false;
        if (this.lastSeen != key.lastSeen)
            return false;
        return true;
    }
}
