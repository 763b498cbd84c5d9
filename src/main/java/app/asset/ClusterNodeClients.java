/*
 * Shares one server client among all callers naming the same host, port and transport flags.
 */
package app.asset;

import arc.mf.client.RemoteServer;
import arc.mf.client.ServerClient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One server client per cluster node, made when first asked for.
 */
public final class ClusterNodeClients {
    private static final Map<String, ServerClient> clients = new ConcurrentHashMap<>();

    private ClusterNodeClients() {
    }

    public static ServerClient forNode(String host, int port, boolean http, boolean encrypt) {
        // The key joins all four values, so one host over http and over bare sockets gets two
        // clients.
        return clients.computeIfAbsent(host + ":" + port + ":" + http + ":" + encrypt,
                k -> new RemoteServer(host, port, http, encrypt));
    }
}
