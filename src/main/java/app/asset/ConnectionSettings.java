package app.asset;

import java.util.List;

/**
 * Settings of a connection to a server: its hosts, port and transport, and for a single call the
 * handle, status listener, status interval and progress tracker it reports to. Nothing in the
 * program gives a call those four: they are null (0 for the status interval).
 */
public class ConnectionSettings {
    private final List<String> hosts;
    private final Integer port;
    private final boolean http;
    private final boolean encrypted;

    ConnectionSettings(List<String> hosts, Integer port, boolean http, boolean encrypted) {
        this.hosts = hosts;
        this.port = port;
        this.http = http;
        this.encrypted = encrypted;
    }

    public String getHost() {
        return hosts.isEmpty() ? null : hosts.get(0);
    }

    public List<String> getHosts() {
        return hosts;
    }

    public int getHostCount() {
        return hosts.size();
    }

    public String getServerName() {
        return getHost();
    }

    /**
     * The port given to the builder, -1 when none was given.
     */
    public int getPort() {
        return port == null ? -1 : port;
    }

    /**
     * A port given to the builder overrides the server's own.
     */
    public boolean hasPortOverride() {
        return port != null;
    }

    public Integer getPortOverride() {
        return port;
    }

    /**
     * The builder takes no separate http port: the one port serves http.
     */
    public boolean hasHttpPortOverride() {
        return false;
    }

    public Integer getHttpPortOverride() {
        return null;
    }

    /**
     * Whether requests travel as HTTP POSTs (else as bare packets on the socket).
     */
    public boolean isHttp() {
        return http;
    }

    /**
     * Whether the socket is TLS.
     */
    public boolean isEncrypted() {
        return encrypted;
    }

    public OutputStreamHandle getHandler() {
        return null;
    }

    public ServiceStatusListener getCallback() {
        return null;
    }

    public int getTimeout() {
        return 0;
    }

    public ProgressTracker getFactory() {
        return null;
    }
}
