package app.asset;

/**
 * The cluster node that holds an output of a reply: its id, address, transport, token and ticket.
 */
public class ClusterNode implements Token {
    private final long uuid;
    private final boolean http;
    private final boolean encrypted;
    private final String host;
    private final int port;
    private final String token;
    private final long ticket;

    public ClusterNode(long uuid, boolean http, boolean encrypted, String host, int port, String token, long ticket) {
        this.uuid = uuid;
        this.http = http;
        this.encrypted = encrypted;
        this.host = host;
        this.port = port;
        this.token = token;
        this.ticket = ticket;
    }
}
