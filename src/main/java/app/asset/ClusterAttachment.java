package app.asset;

/**
 * An input already held by an I/O job on a cluster node: the node's address, the job's ticket,
 * the node's ticket and the token for the node.
 */
public class ClusterAttachment extends Attachment {
    private final String host;
    private final int port;
    private final boolean http;
    private final boolean encrypted;
    private final long ticket;
    private final long nodeTicket;
    private final String token;

    public ClusterAttachment(String contentType, ByteSource stream, Long checksum, String host, int port, boolean http,
            boolean encrypted, long ticket, long nodeTicket, String token) {
        super(contentType, stream, checksum);
        this.host = host;
        this.port = port;
        this.http = http;
        this.encrypted = encrypted;
        this.ticket = ticket;
        this.nodeTicket = nodeTicket;
        this.token = token;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public boolean isHttp() {
        return http;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public long getTicket() {
        return ticket;
    }

    public long getNodeTicket() {
        return nodeTicket;
    }

    public String getToken() {
        return token;
    }
}
