package app.asset;

import arc.mf.client.ServerClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Hands out the connections of a server client, each authenticated with the pool's identity when
 * one is set; closing the pool disconnects the connections it handed out that are still in use.
 */
public class ConnectionPool {
    private final ServerClient client;
    private Identity identity;
    private final Set<AbstractConnection> connections = Collections.newSetFromMap(new WeakHashMap<>());

    public ConnectionPool(ServerClient client, Identity identity) {
        this.client = client;
        this.identity = identity;
    }

    public synchronized void setIdentity(Identity identity) {
        this.identity = identity;
    }

    public synchronized AbstractConnection getConnection() throws IOException {
        AbstractConnection connection = client.createSession();
        if (identity != null) {
            connection.setTokenAuth(identity);
        }
        connections.add(connection);
        return connection;
    }

    public synchronized void close() throws IOException {
        for (AbstractConnection connection : new ArrayList<>(connections)) {
            connection.disconnect(true);
        }
        connections.clear();
    }
}
