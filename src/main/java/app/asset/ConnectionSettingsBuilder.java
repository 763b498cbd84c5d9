/*
 * Collects host, port and transport flags through chained setters, then build puts them, with an
 * unmodifiable copy of the host list, into a ConnectionSettings.
 */
package app.asset;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds ConnectionSettings.
 */
public class ConnectionSettingsBuilder {
    private final List<String> hosts = new ArrayList<>();
    /**
     * Null until setPort is called, so the settings then report no port override and getPort gives
     * -1.
     */
    private Integer port;
    private boolean http;
    private boolean encrypted;

    public ConnectionSettingsBuilder setHost(String host) {
        // Only one host is kept: a second call replaces the first.
        hosts.clear();
        hosts.add(host);
        return this;
    }

    public ConnectionSettingsBuilder setPort(int port) {
        this.port = port;
        return this;
    }

    public ConnectionSettingsBuilder setHttp(boolean http) {
        this.http = http;
        return this;
    }

    public ConnectionSettingsBuilder setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
        return this;
    }

    public ConnectionSettings build() {
        return new ConnectionSettings(List.copyOf(hosts), port, http, encrypted);
    }
}
