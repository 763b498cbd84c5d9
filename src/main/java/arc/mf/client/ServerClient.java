/*
 * Base class for server clients. Process-wide client state lives in static fields, and per-server
 * connection handling lives in instances. Subclasses supply createSession, and getSession hands
 * out pooled connections once connect(true) has set up a pool, or otherwise a new connection on
 * every call. splitChunks, getUnauthenticatedServices and handleOutput are hooks whose defaults
 * return null or reject every protocol. Nested exceptions carry server errors (ExServer, with a
 * chain of codes) and the transport and authentication failures that the hooks declare.
 */
package arc.mf.client;

import app.asset.AbstractConnection;
import app.asset.ClientSession;
import app.asset.CollectionUtil;
import app.asset.ConnectionPool;
import app.asset.Identity;
import app.asset.ReplyHandler;
import app.asset.ServiceError;
import app.asset.ServiceFilter;
import app.asset.XmlElement;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ServerClient {
    /**
     * Services callable before logon, fixed in the static block and returned by
     * getServiceWhitelist.
     */
    private static List unauthenticatedServices;
    /**
     * String properties shared by all clients; when null, reads return null and writes are
     * dropped.
     */
    private static Map cache;
    /**
     * Next request id, handed out under the class lock starting at 1.
     */
    private static long requestIdCounter;
    private static boolean connected;
    private static ClientSession defaultSession;
    private static int activeCount;
    private static Map sessionProperties;
    private static Map sessions;
    private static ThreadLocal currentSession;

    public static int getMaxRetries() { return maxRetries; }

    public static long getMaxTransferSize() { return maxTransferSize; }

    public static long getRetryDelay() { return retryDelay; }

    /**
     * True only for an ExServer whose code, one of its aliases, or a code further down its cause
     * chain matches, ignoring case; every other throwable gives false.
     */
    public static boolean isErrorOfType(Throwable ex, String code) {
        if ((ex instanceof ServerClient.ExServer) && ((ServerClient.ExServer) ex).hasCodeInChain(code)) {
            return true;
        }
        return false;
    }

    public static List getServiceWhitelist() {
        return unauthenticatedServices;
    }

    public static String getProperty(String key) {
        return lookupProperty(key);
    }

    public static void setProperty(String key, String value) {
        storeProperty(key, value);
    }

    public static long nextRequestId() {
        return nextRequestId2();
    }

    private int retryCount;
    private long timestamp;
    /**
     * Volatile because getSession is not synchronized but must see the pool that connect sets or
     * clears.
     */
    private volatile ConnectionPool connectionPool;
    private String serverName;
    private static int maxRetries;
    private static long retryDelay;
    private static long maxTransferSize;
    private static boolean enabled;

    public static ClientSession getDefaultSession() { return defaultSession; }

    static {
        unauthenticatedServices = CollectionUtil.toList(new String[]{"system.logon", "system.multifactor.supported",
                "authentication.domain.password.check", "authentication.user.password.expired.set",
                "authentication.domain.provider.list", "service.execute", "authentication.login.method.describe",
                "authentication.domain.login.method.describe", "asset.shareable.self.logon",
                "asset.shareable.server.is.gateway"});
        ServerClient.connected = false;
        ServerClient.cache = new HashMap();
        ServerClient.defaultSession = null;
        ServerClient.sessionProperties = new HashMap();
        ServerClient.activeCount = 0;
        ServerClient.requestIdCounter = 1L;
        ServerClient.maxRetries = 0;
        ServerClient.retryDelay = 1000L;
        ServerClient.maxTransferSize = 1024 * 1024 * 1024 * 100L; // 100GB
        ServerClient.enabled = true;
        ServerClient.sessions = new ConcurrentHashMap();
        ServerClient.currentSession = new ThreadLocal();
    }

    public ServerClient(String server, boolean enableConnections) {
        // Each instance starts with a retry count of 2 and a timestamp of 0.
        this.retryCount = 2;
        this.timestamp = 0L;
        this.serverName = server;
        // With false, no pool exists and getSession builds a new session per call.
        if (enableConnections) {
            this.connectionPool = new ConnectionPool(this, null);
        } else {
            this.connectionPool = null;
        }
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public static synchronized int getActiveCount() {
        return activeCount;
    }

    /**
     * Post-increment under the class lock, so ids are unique and increasing: the first call
     * returns 1, the next 2.
     */
    private static synchronized long nextRequestId2() {
        return requestIdCounter++;
    }

    public String getServerName() {
        return this.serverName;
    }

    public static synchronized boolean isCacheEnabled() {
        if (cache == null) {
            return false;
        }
        return true;
    }

    private static synchronized String lookupProperty(String key) {
        if (cache == null) {
            return null;
        }
        return (String) cache.get(key);
    }

    private static synchronized void storeProperty(String key, String value) {
        if (cache == null) {
            return;
        }
        cache.put(key, value);
    }

    public void connect(boolean enableConnections) {
        connect(enableConnections, null);
    }

    /**
     * Turning connections on creates the pool once and afterwards only swaps its fallback
     * identity. Turning them off closes the pool, ignoring close errors, so the client always ends
     * up without one.
     */
    public synchronized void connect(boolean enableConnections, Identity fallbackIdentity) {
        if (enableConnections) {
            if (this.connectionPool == null) {
                this.connectionPool = new ConnectionPool(this, fallbackIdentity);
            } else {
                this.connectionPool.setIdentity(fallbackIdentity);
            }
        } else {
            if (this.connectionPool != null) {
                try {
                    this.connectionPool.close();
                } catch (Throwable t) {
                }
            }
            this.connectionPool = null;
        }
    }

    /**
     * Each call either draws from the pool or, with no pool, builds a session that the caller
     * owns.
     */
    public AbstractConnection getSession() throws IOException {
        AbstractConnection connection;
        if (this.connectionPool == null) {
            connection = createSession();
        } else {
            connection = this.connectionPool.getConnection();
        }
        return connection;
    }

    public static boolean isConnected() {
        return connected;
    }

    public abstract AbstractConnection createSession() throws IOException;

    public List getUnauthenticatedServices() {
        return null;
    }

    public List splitChunks(AbstractConnection session, List chunks, ServiceFilter filter) throws IOException {
        return null;
    }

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
        // By default every protocol is rejected with an AssertionError, which is an Error and not
        // one of the declared exceptions; subclasses override this for the protocols they know.
        throw new AssertionError("Unknown output protocol: " + protocol);
    }

    public static class ExServer extends Exception implements ServiceError {
        private String service = null;
        private String code = null;
        private String detail = null;
        private String info = null;
        private Collection aliases = null;
        /**
         * The server cause chain is kept in its own field and is not passed to Exception, so
         * getCause does not return it; hasCodeInChain walks this field instead.
         */
        private ServerClient.ExServer cause = null;
        private XmlElement details = null;

        public ExServer(String service, String code, Collection exceptionCodes, String info, XmlElement exDataList, String detail,
                                     ServerClient.ExServer cause) {
            super(buildMessage(service, code, info));
            this.service = service;
            this.code = code;
            this.aliases = exceptionCodes;
            this.detail = detail;
            this.info = info;
            this.details = exDataList;
            this.cause = cause;
        }

        @Override
        public String getCode() {
            return this.code;
        }

        @Override
        public String getDetail() {
            return this.detail;
        }

        @Override
        public String getInfo() {
            return this.info;
        }

        /**
         * Compares the main code first, then each alias, ignoring case; with null aliases only the
         * main code counts.
         */
        public boolean matchesCode(String code) {
            if (this.code != null && this.code.equalsIgnoreCase(code)) {
                return true;
            }
            if (this.aliases != null) {
                var i = this.aliases.iterator();
                while (i.hasNext()) {
                    String alias = (String) i.next();
                    if (alias.equalsIgnoreCase(code)) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * Example: service "asset.get", code "not-found" and info "no such" give "executing
         * asset.get: [not-found]: no such"; with code and info both null, only "executing
         * asset.get" remains.
         */
        private static String buildMessage(String service, String code, String info) {
            StringBuilder message = new StringBuilder();
            message.append("executing ").append(service);
            if (code != null) {
                message.append(": [").append(code).append(']');
            }
            if (info != null) {
                message.append(": ").append(info);
            }
            return message.toString();
        }

        /**
         * Recurses through the cause field, so an error three levels deep is found if any of the
         * three matches.
         */
        public boolean hasCodeInChain(String code) {
            if (matchesCode(code)) {
                return true;
            }
            if (this.cause != null) {
                return this.cause.hasCodeInChain(code);
            }
            return false;
        }
    }

    /**
     * A send or receive failed in a way that allows the request to be sent again.
     */
    public static class ExRetry extends IOException {
        public ExRetry(Throwable cause) {
            super(cause);
        }
    }

    /**
     * No reply arrived within the receive timeout.
     */
    public static class ExReceiveTimeout extends IOException {
        public ExReceiveTimeout(String message) {
            super(message);
        }
    }

    /**
     * The connection has no session, or the service may not be called before logon.
     */
    public static class ExNotConnected extends IOException {
        public ExNotConnected() {
            super("Not connected to the server");
        }
    }

    /**
     * Communication with the server failed.
     */
    public static class ExIO extends IOException {
        public ExIO(String message) {
            super(message);
        }

        public ExIO(String message, Throwable cause) {
            super(message, cause);
        }

        public ExIO(Throwable cause) {
            super(cause);
        }
    }

    /**
     * The request was aborted, on this side or by the server.
     */
    public static class ExAborted extends IOException {
        public ExAborted() {
            super("Aborted");
        }

        public ExAborted(String message) {
            super(message);
        }
    }

    /**
     * The number of outputs returned by a service is not the number expected.
     */
    public static class ExOutputMismatch extends IOException {
        /**
         * Example: service "s" with 2 received and 1 expected gives "Service s returned 2
         * output(s), expected 1".
         */
        public ExOutputMismatch(String service, int received, int expected) {
            super("Service " + service + " returned " + received + " output(s), expected " + expected);
        }

        public ExOutputMismatch(String service, int minOutputs, int maxOutputs, int received) {
            super("Service " + service + " returned " + received + " output(s), expected " + minOutputs + " to "
                    + maxOutputs);
        }
    }

    /**
     * The session is no longer valid on the server.
     */
    public static class ExSessionInvalid extends IOException {
        public ExSessionInvalid() {
            super("The session is not valid");
        }
    }

    /**
     * General authentication failure with a fixed message and no further detail.
     */
    public static class ExAuthenticationFailure extends IOException {
        public ExAuthenticationFailure() {
            super("Authentication failure");
        }
    }

    /**
     * Authentication failed; the account allows the given number of further attempts.
     */
    public static class ExAuthenticationFailureAttemptsRemain extends IOException {
        private final int attemptsRemaining;

        /**
         * Example: 2 gives the message "Authentication failure - 2 attempt(s) remain"; the count
         * is also kept for getAttemptsRemaining.
         */
        public ExAuthenticationFailureAttemptsRemain(int attemptsRemaining) {
            super("Authentication failure - " + attemptsRemaining + " attempt(s) remain");
            this.attemptsRemaining = attemptsRemaining;
        }

        public int getAttemptsRemaining() {
            return this.attemptsRemaining;
        }
    }

    public static class ExAuthenticationFailureLocked extends IOException {
        public ExAuthenticationFailureLocked() {
            super("Authentication failure - account locked");
        }
    }

    public static class ExAuthenticationFailureMultiFactorEnrolRequired extends IOException {
        public ExAuthenticationFailureMultiFactorEnrolRequired() {
            super("Authentication failure - multi-factor enrolment required");
        }
    }

    public static class ExAuthenticationFailureZeroAttemptsRemain extends IOException {
        public ExAuthenticationFailureZeroAttemptsRemain() {
            super("Authentication failure - no attempts remain");
        }
    }

    public static class ExAuthenticationPasswordExpired extends IOException {
        public ExAuthenticationPasswordExpired() {
            super("Password expired");
        }
    }

    public static class ExLoginIdentityFailure extends IOException {
        public ExLoginIdentityFailure() {
            super("Login identity failure");
        }
    }

    public static class ExNoLicence extends IOException {
        public ExNoLicence(String message) {
            super(message);
        }
    }

    public static class ExNotAuthorized extends IOException {
        public ExNotAuthorized(String message) {
            super(message);
        }
    }
}
