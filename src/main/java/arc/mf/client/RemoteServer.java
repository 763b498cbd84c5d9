/*
 * Client for one remote server that, on top of the ServerClient session handling, moves attachment
 * data straight to and from cluster nodes. splitChunks asks the server once for its minimum
 * cluster I/O size, which is cached until resetMinIoSize. When any attachment reaches that size,
 * writeChunk creates or reuses an I/O job and streams each attachment to the node named for it,
 * returning a ticket per chunk. handleOutput does the reverse for "cluster" outputs, reading a
 * byte range from the node named in the reply header into the handler. A class-wide initialize
 * registers the service path and the cluster output handler once, and loadServices fills a
 * name-to-descriptor map from the server.
 */
package arc.mf.client;

import app.asset.CollectionUtil;
import app.asset.CheckedTrustSource;
import app.asset.ClientCertificateSettings;
import app.asset.ClusterAttachment;
import app.asset.ClusterNodeClients;
import app.asset.ClusterOutputHandler;
import app.asset.ConnectionSettings;
import app.asset.ConnectionSettingsBuilder;
import app.asset.DefaultConnectionSettings;
import app.asset.DefaultTrustSource;
import app.asset.Attachment;
import app.asset.AbstractConnection;
import app.asset.Identity;
import app.asset.KeyManagerProvider;
import app.asset.KeyStoreByType;
import app.asset.OutputProtocols;
import app.asset.ProgressListener;
import app.asset.ReplyHandler;
import app.asset.SecureIdentity;
import app.asset.ServerConnection;
import app.asset.ServiceInput;
import app.asset.ServiceRoute;
import app.asset.ServiceDescriptor;
import app.asset.ServiceFilter;
import app.asset.ServicePaths;
import app.asset.SslContextFactory;
import app.asset.TransportLayers;
import app.asset.TrustChecker;
import app.asset.TrustManagerSource;
import app.asset.XmlElement;
import app.asset.XmlWriter;
import arc.exception.AbortedException;
import arc.exception.TransientIOFailure;
import arc.network.transport.TransportLayer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.SSLContext;

public class RemoteServer extends ServerClient {
    /**
     * Returned as the pre-logon services while the cluster I/O size is unknown or usable; see
     * getUnauthenticatedServices.
     */
    public static final List CLUSTER_SERVICES = CollectionUtil.toList(new String[]{"cluster"});

    /**
     * Guards initialize so registration runs once per class load, however many instances are
     * built.
     */
    private static boolean servicesRegistered = false;
    private static boolean useServiceList = true;
    private static volatile Integer defaultPort = null;
    private static volatile Integer defaultHttpPort = null;

    private final ConnectionSettings config;

    private Integer port;
    private Integer httpPort;
    /**
     * True only after a complete loadServices pass; cleared at the start of each reload.
     */
    private boolean servicesLoaded;
    private Map services;
    /**
     * null means the server has not been asked yet. Long.MAX_VALUE means there is no usable
     * minimum or the query failed, which effectively turns cluster transfer off.
     */
    private Long minIoSize;

    private String serverName2;
    private InetSocketAddress address;
    private TransportLayer transport;
    private String password;
    private String domain;
    private String user;
    /** Asks about the server's certificate on each TLS connection; null asks nothing. */
    private TrustChecker trustChecker;

    private AtomicLong bytesIn;
    private AtomicLong bytesOut;
    private AtomicInteger activeConnections;
    private AtomicLong ioBytes;

    public static Integer getDefaultPort() { return defaultPort; }
    public static Integer getDefaultHttpPort() { return defaultHttpPort; }

    /**
     * A port override in the settings wins over the instance field.
     */
    public Integer getPort() {
        if (this.config.hasPortOverride()) {
            return this.config.getPortOverride();
        }
        return this.port;
    }

    public Integer getHttpPort() {
        if (this.config.hasHttpPortOverride()) {
            return this.config.getHttpPortOverride();
        }
        return this.httpPort;
    }

    public RemoteServer(ConnectionSettings config) {
        // Passes false so the base class starts without a connection pool; getSession then makes a
        // fresh session per call until connect(true) sets a pool up.
        super(config.getServerName(), false);
        this.services = null;
        this.minIoSize = null;
        this.password = null;
        this.bytesIn = new AtomicLong(0L);
        this.bytesOut = new AtomicLong(0L);
        this.activeConnections = new AtomicInteger(0);
        this.ioBytes = new AtomicLong(0L);
        this.transport = TransportLayers.DEFAULT;
        this.config = config;
        this.serverName2 = null;
        this.address = null;
        this.domain = null;
        this.user = null;
        this.servicesLoaded = false;
        // Static and guarded, so only the first construction in the process registers anything.
        initialize();
    }

    public RemoteServer(String hostname, int port, boolean http, boolean encrypt) {
        this(new ConnectionSettingsBuilder().setHost(hostname).setPort(port).setHttp(http).setEncrypted(encrypt).build());
    }

    public TrustChecker getTrustChecker() {
        return this.trustChecker;
    }

    public void setTrustChecker(TrustChecker trustChecker) {
        this.trustChecker = trustChecker;
    }

    public int getMaxAttempts() {
        return this.config.getPort();
    }

    public boolean isHttp() {
        return this.config.isHttp();
    }

    public boolean isEncrypted() {
        return this.config.isEncrypted();
    }

    @Override
    public AbstractConnection createSession() throws IOException {
        // Each call makes a new ServerConnection bound to this server.
        return new ServerConnection(this, null);
    }

    public void loadServices(AbstractConnection session, boolean reload) {
        loadServices(session, null, reload);
    }

    /**
     * Rebuilds the service map under the instance lock. Without force, an already loaded map is
     * kept as is. In describe mode, a non-null path asks for that one service only, and force also
     * sends reload to the server. Descriptors are keyed by name, so a later duplicate replaces an
     * earlier one.
     */
    public synchronized void loadServices(AbstractConnection session, String path, boolean force) {
        if (!force && this.servicesLoaded) {
            return;
        }
        // Cleared before any server call, so if a call throws the map counts as not loaded and the
        // next non-forced call tries again.
        this.servicesLoaded = false;
        if (this.services == null) {
            this.services = new HashMap();
        } else {
            this.services.clear();
        }
        // The plain name listing is used only when list mode is off and no single path is
        // requested; those descriptors are built from names alone.
        if (!useServiceList && path == null) {
            Collection list = session.call("system.service.list", null, null, null).selectValues("service");
            if (list != null) {
                var i = list.iterator();
                while (i.hasNext()) {
                    String s = (String) i.next();
                    ServiceDescriptor desc = new ServiceDescriptor(s);
                    this.services.put(desc.getName(), desc);
                }
            }
        } else {
            XmlWriter request = new XmlWriter();
            if (path != null) {
                request.add("service", path);
            }
            if (force) {
                request.put("reload", true);
            }
            XmlElement reply = session.call("system.service.describe", request.document(), null, null);
            Collection list = reply.findAll("service");
            if (list != null) {
                var it = list.iterator();
                while (it.hasNext()) {
                    XmlElement node = (XmlElement) it.next();
                    ServiceDescriptor desc = new ServiceDescriptor(node);
                    this.services.put(desc.getName(), desc);
                }
            }
        }
        this.servicesLoaded = true;
    }

    /**
     * Synchronized on the class, so concurrent first constructions still register the path and
     * handler once.
     */
    private synchronized static void initialize() {
        if (servicesRegistered) {
            return;
        }
        ServicePaths.register("/__mflux_svc__/");
        OutputProtocols.register("cluster", new ClusterOutputHandler());
        servicesRegistered = true;
    }

    /**
     * Key managers come from the aterm repository unless a client certificate is enabled, in which
     * case they come from a key store of that type opened with its password. Trust is layered: the
     * shared store repository, wrapped by the default trust source when useDefaults is set, then
     * wrapped by the checker when one is given, which leaves the checker outermost.
     */
    private static SSLContext buildSslContext(boolean useDefaults, TrustChecker trustChecker, ClientCertificateSettings clientCert) {
        KeyManagerProvider keyManagers = SecurityRepositories.getAtermRepository();
        TrustManagerSource tmSource;
        if (clientCert != null && clientCert.isEnabled()) {
            KeyStoreByType keyStoreByType = new KeyStoreByType(clientCert.getKeyStoreType());
            keyManagers = new KeyManagerProvider(keyStoreByType, clientCert.getPassword());
        }
        tmSource = SecurityRepositories.getStoreRepository();
        if (useDefaults) {
            tmSource = new DefaultTrustSource(tmSource);
        }
        if (trustChecker != null) {
            tmSource = new CheckedTrustSource(tmSource, trustChecker);
        }
        SslContextFactory contextFactory = new SslContextFactory(keyManagers, tmSource);
        return contextFactory.createSslContext();
    }

    public synchronized void resetMinIoSize() {
        this.minIoSize = null;
    }

    /**
     * True while the size is unknown, so cluster services stay offered before the first query;
     * false once a query returned Long.MAX_VALUE or failed.
     */
    public synchronized boolean supportsMinIoSize() {
        if (this.minIoSize == null) {
            return true;
        }
        return this.minIoSize < Long.MAX_VALUE;
    }

    /**
     * Asks the server through service.execute, with the request marked to ignore a missing
     * cluster.min.io.size service. A reply without min-size, or any failure, stores
     * Long.MAX_VALUE, so the query is not repeated until resetMinIoSize.
     */
    private synchronized long fetchMinIoSize(AbstractConnection session) {
        if (this.minIoSize == null) {
            try {
                XmlWriter request = new XmlWriter();
                request.put("service", new String[]{"if-not-exists", "ignore",
                        "name", "cluster.min.io.size"});
                this.minIoSize = session.call((ServiceRoute) null, "service.execute",
                        request.document(), (Attachment) null, (ReplyHandler) null,
                        DefaultConnectionSettings.DEFAULT).getLongOrDefault("reply/response/min-size", Long.MAX_VALUE);
            } catch (Throwable t) {
                this.minIoSize = Long.MAX_VALUE;
            }
        }
        return this.minIoSize;
    }

    @Override
    public List getUnauthenticatedServices() {
        if (supportsMinIoSize()) {
            return CLUSTER_SERVICES;
        }
        return null;
    }

    @Override
    public List splitChunks(
            AbstractConnection session,
            List inputChunks,
            ServiceFilter filter) throws IOException {
        // Cluster transfer is chosen if any single chunk reaches the minimum. With a minimum of
        // 1000, chunks of 200 and 1500 bytes go to the cluster, while chunks of 200 and 900 return
        // null. With Long.MAX_VALUE, only a chunk of exactly that size could qualify.
        long minSize = fetchMinIoSize(session);
        boolean meetsMinSize = false;
        for (Attachment att : (Iterable<Attachment>) inputChunks) {
            if (att.getSize() >= minSize) {
                meetsMinSize = true;
                break;
            }
        }
        if (!meetsMinSize) {
            return null;
        }
        // Once chosen, every chunk goes through writeChunk, including those below the minimum, so
        // the inputs line up one-to-one with the chunks.
        List inputs = new ArrayList(inputChunks.size());
        for (Attachment att : (Iterable<Attachment>) inputChunks) {
            ServiceInput input = writeChunk(session, att, filter);
            if (input == null) {
                // A lone chunk that got no job makes the whole call return null; among several
                // chunks, a placeholder with ticket 0 and no checksum keeps the positions aligned.
                if (inputChunks.size() == 1) {
                    return null;
                }
                input = new ServiceInput(0L, null);
            }
            inputs.add(input);
        }
        return inputs;
    }

    /**
     * Takes the target from a ClusterAttachment that already carries host, port, job ticket, node
     * ticket and token, or else asks server.io.job.create for a new job. A reply lacking a ticket
     * or a node element returns null. The attachment is then written with cluster.io.write under
     * the job's token. The result pairs the job ticket with the reply's csum, or with the
     * attachment's own checksum when the reply has none.
     */
    private ServiceInput writeChunk(
            AbstractConnection session,
            Attachment att,
            ServiceFilter filter) throws IOException {
        Long checksum = att.getChecksum();
        ServiceInput input;
        String host;
        int port;
        boolean http;
        boolean encrypt;
        long ticket;
        long reqTicket;
        String tok;
        if (att instanceof ClusterAttachment) {
            ClusterAttachment catt = (ClusterAttachment) att;
            host = catt.getHost();
            port = catt.getPort();
            http = catt.isHttp();
            encrypt = catt.isEncrypted();
            ticket = catt.getTicket();
            reqTicket = catt.getNodeTicket();
            tok = catt.getToken();
        } else {
            XmlWriter create = new XmlWriter();
            create.put("cluster", true);
            if (att.getStore() != null) {
                create.add("store", att.getStore());
            }
            if (att.getContentType() != null) {
                create.add("type", att.getContentType());
            }
            if (att.getExtension() != null) {
                create.add("ext", att.getExtension());
            }
            long length = att.getSize();
            // Size is sent only when known; a negative size is left out of the job request.
            if (length >= 0) {
                create.add("size", length);
            }
            XmlElement r = session.call("server.io.job.create", create.document());
            ticket = r.getLongOrDefault("ticket", -1L);
            if (ticket == -1) {
                return null;
            }
            XmlElement node = r.element("node");
            if (node == null) {
                return null;
            }
            host = node.value("host");
            port = node.intValue("port");
            http = node.booleanValue("http");
            encrypt = node.booleanValue("encrypt");
            reqTicket = node.longValue("ticket");
            tok = node.stringValue("token");
        }
        // The node client is looked up by host, port, http and encryption flags, and its session
        // authenticates with the job token, not with this server's identity.
        ServerClient cl = ClusterNodeClients.forNode(host, port, http, encrypt);
        AbstractConnection s2 = cl.getSession();
        try {
            if (filter != null) {
                filter.beforeUse(s2);
            }
            s2.setTokenAuth(new SecureIdentity(tok));
            s2.setProgressListener(session.getProgressListener());
            XmlWriter io = new XmlWriter();
            io.add("id", reqTicket);
            io.put("complete", true);
            // Only a positive offset is sent, so a write from the start carries no offset.
            if (att.getOffset() > 0L) {
                io.add("offset", att.getOffset());
            }
            // With no checksum on hand, the node is asked to generate one; it is read back from
            // the reply's csum.
            if (!att.hasChecksum()) {
                io.put("gen-csum", true);
            }
            try {
                XmlElement reply = s2.call("cluster.io.write", io.document(), att, null);
                // Normal disconnect is reached only after the write returned a reply.
                s2.disconnect(false);
                Long upd = reply.getLongOrDefault("csum", checksum);
                input = new ServiceInput(ticket, upd);
            } catch (AbortedException e) {
                // Aborts pass through unwrapped so cancellation is not reported as an I/O failure;
                // every other failure becomes an IOException naming host and port.
                throw e;
            } catch (Throwable t) {
                throw new IOException("Failed to write data to cluster node: host=" + host + ", port=" + port, t);
            }
        } catch (Throwable u) {
            // Any failure, the wrapped IOException included, disconnects with true before
            // rethrowing.
            s2.disconnect(true);
            throw u;
        } finally {
            // Runs on both paths: the filter is released and the progress listener is detached, so
            // the node session stops reporting to this caller's listener.
            if (filter != null) {
                filter.afterUse(s2);
            }
            s2.setProgressListener((ProgressListener) null);
        }
        return input;
    }

    @Override
    public void handleOutput(
            String protocol,
            XmlElement header,
            ReplyHandler handler,
            XmlElement params,
            ServiceFilter filter) throws ServerClient.ExAuthenticationFailure,
            ServerClient.ExAuthenticationFailureAttemptsRemain,
            ServerClient.ExAuthenticationFailureLocked,
            ServerClient.ExAuthenticationFailureMultiFactorEnrolRequired,
            ServerClient.ExAuthenticationFailureZeroAttemptsRemain,
            ServerClient.ExAuthenticationPasswordExpired,
            ServerClient.ExLoginIdentityFailure, ServerClient.ExNoLicence,
            ServerClient.ExNotAuthorized, ServerClient.ExNotConnected,
            ServerClient.ExOutputMismatch, ServerClient.ExServer,
            ServerClient.ExSessionInvalid, IOException {
        // Only "cluster" is handled here; any other protocol returns without effect, unlike the
        // base class, which throws.
        if (protocol.equalsIgnoreCase("cluster")) {
            readChunk(header, handler, params, filter);
        }
    }

    private void readChunk(
            XmlElement header,
            ReplyHandler handler,
            XmlElement params,
            ServiceFilter filter) throws ServerClient.ExAuthenticationFailure,
            ServerClient.ExAuthenticationFailureAttemptsRemain,
            ServerClient.ExAuthenticationFailureLocked,
            ServerClient.ExAuthenticationFailureMultiFactorEnrolRequired,
            ServerClient.ExAuthenticationFailureZeroAttemptsRemain,
            ServerClient.ExAuthenticationPasswordExpired,
            ServerClient.ExLoginIdentityFailure, ServerClient.ExNoLicence,
            ServerClient.ExNotAuthorized, ServerClient.ExNotConnected,
            ServerClient.ExOutputMismatch, ServerClient.ExServer,
            ServerClient.ExSessionInvalid, IOException {
        // A missing offset starts at 0, and a missing length is sent as Long.MAX_VALUE, an
        // unbounded range.
        long offset = header.getLongOrDefault("offset", 0L);
        long length = header.getLongOrDefault("length", Long.MAX_VALUE);
        XmlElement node = header.element("node");
        String host = node.value("host");
        int port = node.intValue("port");
        boolean http = node.booleanValue("http");
        boolean encrypt = node.booleanValue("encrypt");
        long ticket = node.longValue("ticket");
        String tok = node.value("token");
        ServerClient cl = ClusterNodeClients.forNode(host, port, http, encrypt);
        AbstractConnection s2 = cl.getSession();
        try {
            if (filter != null) {
                filter.beforeUse(s2);
            }
            s2.setTokenAuth(new SecureIdentity(tok));
            XmlWriter io = new XmlWriter();
            io.add("id", ticket);
            io.add("offset", offset);
            io.add("length", length);
            io.put("complete", true);
            s2.callInto(null, "cluster.io.read",
                    io.document(), null, handler, params,
                    null, null);
            s2.disconnect(false);
        } catch (Throwable t) {
            s2.disconnect(true);
            throw t;
        } finally {
            if (filter != null) {
                filter.afterUse(s2);
            }
            // The token is cleared on both paths, so the node session keeps no job identity after
            // the read.
            s2.setTokenAuth((Identity) null);
        }
    }

    /**
     * These static accessors return the instance's own objects; the atomic counters come back as
     * live shared objects, not snapshots.
     */
    public static ConnectionSettings getConfig(RemoteServer remoteServer) {
        return remoteServer.config;
    }

    public static AtomicInteger getActiveConnections(RemoteServer remoteServer) {
        return remoteServer.activeConnections;
    }

    public static InetSocketAddress getAddress(RemoteServer remoteServer) {
        return remoteServer.address;
    }

    public static String getPassword(RemoteServer remoteServer) {
        return remoteServer.password;
    }

    public static String getDomain(RemoteServer remoteServer) {
        return remoteServer.domain;
    }

    public static String getUser(RemoteServer remoteServer) {
        return remoteServer.user;
    }

    public static SSLContext createSslContext(boolean verifyServer, TrustChecker verifier, ClientCertificateSettings clientCertConfig) {
        return buildSslContext(verifyServer, verifier, clientCertConfig);
    }

    public static AtomicLong getBytesIn(RemoteServer remoteServer) {
        return remoteServer.bytesIn;
    }

    public static TransportLayer getTransport(RemoteServer remoteServer) {
        return remoteServer.transport;
    }

    public static AtomicLong getBytesOut(RemoteServer remoteServer) {
        return remoteServer.bytesOut;
    }

    public static AtomicLong getIoBytes(RemoteServer remoteServer) {
        return remoteServer.ioBytes;
    }

    public static class ExConnect extends TransientIOFailure {
        public ExConnect(ConnectionSettings cfg, Throwable cause) {
            super(buildMessage(cfg, cause), cause);
        }

        /**
         * Example: host "a" with a single host, port 8443 and a cause reading "Connection refused"
         * gives "Cannot connect to server a using port 8443: Connection refused". A cause without
         * a message adds nothing.
         */
        private static String buildMessage(ConnectionSettings config, Throwable cause) {
            String details = "Cannot connect to server " + config.getHost();
            if (config.getHostCount() > 1) {
                details += " or any of [" + config.getHosts() + "]";
            }
            details +=  " using port " + config.getPort();
            if (cause != null) {
                String causeMsg = cause.getMessage();
                if (causeMsg != null) {
                    details += ": " + causeMsg;
                }
            }
            return details;
        }

    }
}
