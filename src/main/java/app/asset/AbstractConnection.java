/*
 * Base client connection that turns service calls into request XML, sends them through the
 * subclass hooks sendPackets and receivePacket, and turns the replies into XML results and
 * delivered attachments. A call first checks that there is a session, a token or a whitelisted
 * service name. callWithInputs may then reroute inputs that the server client split into tickets
 * through service.execute. Otherwise callCore pings after idle time and hands off to
 * sendWithRetries, which builds the request once and resends it on ExRetry. parseReply then
 * validates the reply, and checkOutputs counts the attachments and passes them to the handler or
 * sink. Session state (id, credentials, timeouts) is written by establishSession under sessionLock
 * and copied by cloneConnection, while the locale is a static shared by every connection.
 */
package app.asset;

import arc.exception.AbortedException;
import arc.message.DimeRecord;
import arc.mf.client.ServerClient;
import arc.xml.XmlDoc;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import lombok.SneakyThrows;

public abstract class AbstractConnection {
    /**
     * Size of the scratch buffer that drain reads into when it throws away unread reply data.
     */
    private static final int FILL_BUFFER_SIZE = 1024;
    /**
     * applyPingIfIdle pings once the idle time reaches 90% of the effective timeout, capped at
     * this many milliseconds. For example, a 30000 ms timeout gives 27000 ms, while a 600000 ms
     * timeout gives 540000 ms, which the cap lowers to 60000 ms.
     */
    private static final int SESSION_CHECK_MARGIN_MAX_MS = 60000;
    private static final double SESSION_CHECK_MARGIN_MAX_FRACTION = 0.9;

    /**
     * callCore skips the idle ping for these three services, so the ping's own call, the logon and
     * the pre-logon multi-factor check never trigger a nested ping.
     */
    private static final String MFA_SUPPORT_SERVICE_NAME = "system.multifactor.supported";
    private static final String SERVER_PING_SERVICE_NAME = "server.ping";
    private static final String SYSTEM_LOGON_SERVICE_NAME = "system.logon";

    // Type of attachment descriptors that carry a wrapped service response
    private static final String DIME_TYPE_SERVICE_RESPONSE = "service-response";

    /**
     * Used by establishSession when the logon reply has no locale element, or when parsing its tag
     * throws.
     */
    private static final Locale fallbackLocale = Locale.US;

    /**
     * Supplies new connections for clones, the retry count and delay, input chunk splitting, the
     * output-protocol list and handling of resource outputs.
     */
    private ServerClient serverClient;

    // Session information
    private String sessionId;
    private long sessionNumber;

    /**
     * Both timeouts stay -1 until a logon reply sets them, and getEffectiveTimeoutMs reads -1 as
     * "not known". lastPingTime is -1 until the first idle check records a time.
     */
    private int sessionTimeoutMs = -1;
    private int networkWaitTimeoutMs = -1;
    private long lastPingTime = -1;
    /**
     * When non-null, each listener receives the request XML in buildRequest and the reply text in
     * parseReply.
     */
    private List<TraceListener> outputInterceptors = null;

    // Cached request writer, saving the creation of a new XmlWriter per request
    private XmlWriter cachedRequestWriter;

    // Lock to synchronize multi fields:
    // - Locale and Credentials during logon negotiation
    // - SessionId during cloneConnection
    private Object sessionLock = new Object();

    // Values given at logon, used when cloning the connection
    private Credentials credentials;

    /**
     * Volatile so that another thread can mark the abort. sendWithRetries reads it to choose
     * binary style 2 instead of 1 for the request packet.
     */
    private volatile boolean aborted;

    /**
     * Passed to sendPackets and advanced around each attachment that deliverSingleResult delivers;
     * it is also copied into clones.
     */
    private ProgressListener progressListener;

    private int retryCount;

    // Used by reconnectAndPing to prevent recursive behaviour
    private boolean pingInProgress = false;
    
    private int timeoutMs;  // Receive timeout in milliseconds
    private long maxWaitMs; // Milliseconds to wait while draining unread data
    private long maxInlineBytes; // Largest unread stream that is drained instead of dropping the connection
    
    // If using token-based authentication, this will be used and a session will
    // not be created
    private Identity tokenAuth;

    /**
     * The session id starts as null, so until logon, logonWithSession or setTokenAuth runs, every
     * call to a service not on the ServerClient whitelist fails with ExNotConnected. The three
     * limits are read from static ServerClient settings.
     */
    public AbstractConnection(ServerClient serverClient) {
        this.timeoutMs = ServerClient.getMaxRetries();
        this.maxWaitMs = ServerClient.getRetryDelay();
        this.maxInlineBytes = ServerClient.getMaxTransferSize();
        this.serverClient = serverClient;
        this.sessionId = null;
        this.progressListener = null;
        this.retryCount = 0;
    }

    // subclass interface hooks
    // Send Request
    protected abstract void sendPackets(PacketList packets, ProgressListener progressListener)
            throws DimeRecord.ExInvalidDIMEFormat, ServerClient.ExRetry, IOException;

    // Read the next reply
    protected abstract PacketReader receivePacket(int timeoutMilliseconds) throws ServerClient.ExReceiveTimeout, ServerClient.ExRetry, SocketException;

    /**
     * establishSession appends a non-null hint to the session cache key. With the default null,
     * the key is just domain:user.
     */
    protected String getSessionHint() {
        return null;
    }

    /**
     * Called when a session is established.
     *
     * @param sourceConnection the connection that holds the session
     * @param existingSession whether a supplied session id was reused instead of logging on
     */
    protected void onConnected(AbstractConnection sourceConnection, 
            boolean existingSession) {
        // Do Nothing this behaviour not supported by default.
    }

    /**
     * Receive timeout passed to receivePacket for every reply wait in sendWithRetries.
     */
    public int getTimeoutMs() {
        return timeoutMs;
    }

    /**
     * Time budget given to every drain of a reply packet or stream.
     */
    public long getMaxWaitMs() {
        return maxWaitMs;
    }
    
    public void setProgressListener(ProgressListener progressListener){
        this.progressListener = progressListener;
    }

    // connection management
    public void disconnectGracefully() throws IOException {
        disconnect(true);
    }
    
    /**
     * The cached request writer is closed first, so the next buildRequest after a reconnect
     * creates a fresh one.
     */
    public void disconnect(boolean gracefully) throws IOException {
        // Close the established connection
        releaseRequestWriter();
        disconnectImpl(gracefully, false);
    }

    /**
     * Same as a graceful disconnect, but the subclass hook receives forced set to true.
     */
    public void forceDisconnect() throws IOException {
        releaseRequestWriter();
        disconnectImpl(true, true);
    }

    protected void disconnectImpl(boolean gracefully, boolean forced) throws IOException {
        // By default does nothing
    }

    /**
     * Static, so the locale from the most recent logon on any connection applies to all of them.
     * It stays null until the first logon reply is processed.
     */
    private static Locale currentLocale;

    public static Locale getCurrentLocale() {
        return currentLocale;
    }

    /**
     * Each writer takes the locale from the last logon, which may be null if none has happened
     * yet.
     */
    public XmlWriter newRequestWriter() {
        XmlWriter w = new XmlWriter();
        w.setLocale(currentLocale);
        return w;
    }

    public boolean isAborted() {
        return aborted;
    }

    /**
     * With a token set, calls go ahead without a session id, and buildRequest sends the token's
     * type, user and domain as the token-type, token and app attributes.
     */
    public void setTokenAuth(Identity tokenAuth) {
        this.tokenAuth = tokenAuth;
    }

    /**
     * Create a new session (call system.logon).
     * 
     * Throws AssertionError, if all authentication credentials are not fully specified
     * 
     * Returns sessionId string or null if logon not currently possible.
     */
    public String logon(String app, String domain, String user, String password, MfaCallback mfaCallback){        
        // Builds the credentials and performs a full logon through establishSession, with no
        // session id to reuse.
        return establishSession(null, new Credentials(app, domain, user, password), mfaCallback);
    }

    /**
     * Uses whichever timeout is known, or the smaller of the two. For example, 600 s of session
     * timeout (600000) and 30 s of network wait (30000) give 30000. When both are -1 the result is
     * -1, which turns off the idle ping.
     */
    public int getEffectiveTimeoutMs() {
        int effectiveTimeoutMs;
        if (sessionTimeoutMs == -1) {
            effectiveTimeoutMs = networkWaitTimeoutMs;
        }
        else if (networkWaitTimeoutMs == -1) {
            effectiveTimeoutMs = sessionTimeoutMs;
        }
        else {
            effectiveTimeoutMs = Math.min(sessionTimeoutMs, networkWaitTimeoutMs);
        }
        return effectiveTimeoutMs;
    }

    /**
     * Reuse the supplied session id.
     */
    public synchronized void logonWithSession(String sessId) {
        // Stores the id without contacting the server and leaves the credentials null. A later
        // cloneConnection(false) therefore reaches establishSession with neither a session id nor
        // credentials, and it throws AssertionError.
        establishSession(sessId, null, null);
    }

    /**
     * Without a token, the clone either reuses this session id (copySession true) or logs on again
     * with fresh Credentials built from the stored ones. With a token, the clone needs no session
     * and only takes the token and the progress listener.
     */
    public AbstractConnection cloneConnection(boolean copySession) throws ServerClient.ExNotConnected, IOException {
        if (tokenAuth == null) {
            String sid;
            Credentials creds;

            // Copy what we need in one lock
            synchronized (sessionLock) {
                if (sessionId == null) {
                    throw new ServerClient.ExNotConnected();
                }

                sid = copySession ? sessionId : null;
                // Both values are read under sessionLock, so the session id and the credentials
                // come from the same logon.
                creds = credentials == null ? null : new Credentials(credentials);
            }

            // Now get a new clone outside of the lock to avoid locking more
            // than
            // one object at a time
            AbstractConnection cloneCon = serverClient.getSession();
            // On failure disconnect the clone before passing the error on
            try {
                cloneCon.establishSession(sid, creds, null);
            } catch (Throwable t) {
                cloneCon.disconnectGracefully();
                throw t;
            }
            cloneCon.setProgressListener(progressListener);
            // The timeouts are copied after establishSession so that the clone follows the same
            // idle-ping schedule. A reused session id would otherwise leave them as they were
            // before.
            cloneCon.sessionTimeoutMs = this.sessionTimeoutMs;
            cloneCon.networkWaitTimeoutMs = this.networkWaitTimeoutMs;
            return cloneCon;
        } else {
            AbstractConnection cloneCon = serverClient.getSession();
            cloneCon.setTokenAuth(tokenAuth);
            cloneCon.setProgressListener(progressListener);
            return cloneCon;
        }
    }
    
    /**
     * Calls a service without arguments.
     */
    public XmlElement call(String svc) {
        return this.call(svc, (String) null, null, null);
    }

    /**
     * Calls a service with the given arguments.
     */
    public XmlElement call(String svc, String args) {
        return this.call(svc, args, null, null);
    }

    public XmlElement call(ServiceRoute route, String svc, String args) {
        return this.call(route, svc, args, null, null);
    }

    /**
     * Calls a service with a single input attachment.
     */
    public XmlElement call(String svc, String args, Attachment input, ReplyHandler handler) {
        return call(null, svc, args, input, handler);
    }

    public XmlElement call(ServiceRoute route, String svc, String args, Attachment input, ReplyHandler handler) {
        return call(route, svc, args, input, handler, null);
    }

    public XmlElement call(ServiceRoute route, String svc, String args, Attachment input, ReplyHandler handler,
            ConnectionSettings settings) {
        // A single attachment is wrapped in a one-element list. A null attachment becomes a null
        // list, which callWithInputs reads as "no inputs".
        List<Attachment> inputs = input == null ? null : new ArrayList<Attachment>(1);
        if (inputs != null) {
            inputs.add(input);
        }
        return call(route, svc, args, inputs, handler, settings);
    }

    /**
     * Like call, but when out is non-null the handler receives out as the result element instead
     * of the reply's result node. The reply's result node is still what is returned.
     */
    public synchronized XmlElement callInto(ServiceRoute route, String svc, String args, List<Attachment> inputs, ReplyHandler handler, XmlElement out,
                                            ConnectionSettings settings, ServiceFilter filter)
            throws ServerClient.ExAuthenticationFailure,
            ServerClient.ExAuthenticationFailureAttemptsRemain, ServerClient.ExAuthenticationFailureLocked,
            ServerClient.ExAuthenticationFailureMultiFactorEnrolRequired,
            ServerClient.ExAuthenticationFailureZeroAttemptsRemain, ServerClient.ExAuthenticationPasswordExpired,
            ServerClient.ExLoginIdentityFailure, ServerClient.ExNoLicence,
            ServerClient.ExNotAuthorized, ServerClient.ExNotConnected, ServerClient.ExOutputMismatch,
            ServerClient.ExServer, ServerClient.ExSessionInvalid, IOException {
        // Session-less calls are allowed only for whitelisted services, such as the logon and
        // multi-factor check that establishSession issues before a session id exists.
        if (sessionId == null && tokenAuth == null && !ServerClient.getServiceWhitelist().contains(svc)) {
            throw new ServerClient.ExNotConnected();
        }
        XmlElement data = callWithInputs(route, svc, args, inputs, handler, settings, filter);
        if (data != null) {
            return data;
        }
        return callCore(route, svc, args, inputs, null, handler, out, settings, filter);
    }

    /**
     * SneakyThrows lets the checked ServerClient exceptions from callCore leave this method
     * without being declared.
     */
    @SneakyThrows
    public synchronized XmlElement call(ServiceRoute route, String svc, String args, List<Attachment> inputs,
            ReplyHandler handler, ConnectionSettings settings, ServiceFilter filter) {
        if (sessionId == null && tokenAuth == null && !ServerClient.getServiceWhitelist().contains(svc)) {
            throw new ServerClient.ExNotConnected();
        }

        // First look for chunks
        XmlElement data = callWithInputs(route, svc, args, inputs, handler, settings, filter);
        if (data != null) {
            return data;
        }
        return callCore(route, svc, args, inputs, null, handler, null, settings, filter);
    }
    
    public XmlElement call(ServiceRoute route, String svc, String args, List<Attachment> inputs, ReplyHandler handler,
            ConnectionSettings settings) {
    	return call(route, svc, args, inputs, handler, settings, null);
    }

    /**
     * callWithInputs uses this path to send its service.execute. It skips the session check and
     * the ticket splitting, so the execute call is not split again.
     */
    private synchronized XmlElement callOverlay(ServiceRoute route, String svc, String args, List<Attachment> inputs,
            OverlayProtocol overlay, ReplyHandler handler, ConnectionSettings settings)
            throws ServerClient.ExAuthenticationFailure,
            ServerClient.ExAuthenticationFailureAttemptsRemain, ServerClient.ExAuthenticationFailureLocked,
            ServerClient.ExAuthenticationFailureMultiFactorEnrolRequired,
            ServerClient.ExAuthenticationFailureZeroAttemptsRemain, ServerClient.ExAuthenticationPasswordExpired,
            ServerClient.ExLoginIdentityFailure, ServerClient.ExNoLicence,
            ServerClient.ExNotAuthorized, ServerClient.ExNotConnected, ServerClient.ExOutputMismatch,
            ServerClient.ExServer, ServerClient.ExSessionInvalid, IOException {
        return callCore(route, svc, args, inputs, overlay, handler, null, settings, null);
    }

    /**
     * Sends the service request, checks its outputs and maps known server
     * errors to their specific exceptions.
     */
    private XmlElement callCore(ServiceRoute route, String svc, String args, List<Attachment> inputs,
                                OverlayProtocol overlay, ReplyHandler handler, XmlElement out, ConnectionSettings settings, ServiceFilter filter)
            throws ServerClient.ExAuthenticationFailure,
            ServerClient.ExAuthenticationFailureAttemptsRemain, ServerClient.ExAuthenticationFailureLocked,
            ServerClient.ExAuthenticationFailureMultiFactorEnrolRequired,
            ServerClient.ExAuthenticationFailureZeroAttemptsRemain, ServerClient.ExAuthenticationPasswordExpired,
            ServerClient.ExLoginIdentityFailure, ServerClient.ExNoLicence,
            ServerClient.ExNotAuthorized, ServerClient.ExNotConnected, ServerClient.ExOutputMismatch,
            ServerClient.ExServer, ServerClient.ExSessionInvalid, IOException {

        // Set only when applyPingIfIdle ran. In that case applyPingIfIdle has already moved
        // lastPingTime, so only the exempt services update it after a reply.
        boolean idleCheckApplied = false;
        // The pooled writer is returned in the finally block on every path, including the remapped
        // exceptions.
        XmlWriter request = WriterPool.acquire();
        try {

            // Ping first if the session has been idle, except for the
            // multi-factor check, logon and ping calls themselves
            if (   !StringUtil.equalsSafe(svc, MFA_SUPPORT_SERVICE_NAME)
                && !StringUtil.equalsSafe(svc, SYSTEM_LOGON_SERVICE_NAME)
                && !StringUtil.equalsSafe(svc, SERVER_PING_SERVICE_NAME)) {
                applyPingIfIdle();
                idleCheckApplied = true;
            }
            request.open("args");
            request.add(args);
            request.end();
            
            int minOutputs = 0;
            int maxOutputs = 0;
            List<String> outputProtocol = null;
            
            // Without a handler, both output limits stay 0 and no output-protocol list is sent, so
            // any reply attachment leads to ExOutputMismatch in checkOutputs.
            if (handler != null) {
                minOutputs = handler.getMinOutputs();
                maxOutputs = handler.getMaxOutputs();
                outputProtocol = serverClient.getUnauthenticatedServices();
            }
            
            // The onRequestSent hook runs only while ServerClient reports a connection, and it
            // gets the wrapped args XML and the attachment count.
            if (ServerClient.isConnected()) {
                int numAttachments = inputs == null ? 0 : inputs.size();
                /*
                 * a hook
                 */
                onRequestSent(svc, request.getXml(), numAttachments, minOutputs, maxOutputs);
            }

            // Settings are optional. With null settings there is no abort handler, no status
            // listener, a beat of 0 and no progress tracker.
            OutputStreamHandle streamHandle = settings == null ? null : settings.getHandler();
            ServiceStatusListener statusListener = settings == null ? null : settings.getCallback();
            int statusBeat = settings == null ? 0 : settings.getTimeout();
            ProgressTracker progressTracker = settings == null ? null : settings.getFactory();

            ServiceResponse doc = sendWithRetries(route, svc, request.getXml(), inputs, overlay, minOutputs,
                                                  maxOutputs, progressTracker, streamHandle, statusListener, statusBeat, outputProtocol);
            // sendWithRetries returns null only when it gives up on an overlay call that the
            // connection does not support.
            if (doc == null) {
                return null;
            }
            
            try {
                // Interpret the data received back
                XmlElement reply = out == null ? doc.data : out;
                checkOutputs(svc, doc.response, doc.items, reply, handler, minOutputs, maxOutputs, filter);

                if (!idleCheckApplied) {
                    lastPingTime = Clock.now();
                }
            } catch (Throwable t) {
                // The reply packets are closed on any failure, and errors from closing are
                // swallowed so that the original error propagates.
                try {
                    doc.response.closeAll();
                } catch (Throwable t2) {
                }
                throw t;
            }
            return doc.data;
        } catch (ServerClient.ExServer ex) {
            // Re-throw as a more suitable exception for common codes
            // that have concrete exception classes associated
            if (ex.getCode().equalsIgnoreCase("arc.mf.server.Session$ExSessionInvalid")) {
                throw new ServerClient.ExSessionInvalid();
            } else if (ex.getCode().equalsIgnoreCase("arc.mf.authentication.Authentication$ExFailure")) {
                throw new ServerClient.ExAuthenticationFailure();
            } else if (ex.getCode().equalsIgnoreCase("arc.mf.authentication.Authentication$ExPasswordExpired")) {
                throw new ServerClient.ExAuthenticationPasswordExpired();
            } else if (ex.getCode().equalsIgnoreCase("arc.mf.authentication.Authentication$ExFailureLocked")) {
                throw new ServerClient.ExAuthenticationFailureLocked();
            } else if (ex.getCode().equalsIgnoreCase("arc.mf.authentication.Authentication$ExFailureAttemptsRemain")) {
                // The attempt count comes from the message. If it cannot be read (-1), the result
                // is a plain authentication failure.
                int remain = parseRemainingAttempts(ex);
                if (remain > -1) {
                    throw new ServerClient.ExAuthenticationFailureAttemptsRemain(remain);
                } else {
                    throw new ServerClient.ExAuthenticationFailure();
                }
            } else if (ex.matchesCode("arc.mf.authentication.Authentication$ExZeroFailureAttemptsRemain")) {
                throw new ServerClient.ExAuthenticationFailureZeroAttemptsRemain();
            } else if (ex.matchesCode("arc.mf.authentication.Authentication$ExFailureMultiFactorEnrolRequired")) {
                throw new ServerClient.ExAuthenticationFailureMultiFactorEnrolRequired();
            } else if (ex.matchesCode("arc.exception.ExNotAuthorized")) {
                throw new ServerClient.ExNotAuthorized(ex.getInfo());
            } else if (ex.matchesCode("arc.mf.server.Actor$ExNotAuthorized")) {
                throw new ServerClient.ExNotAuthorized(ex.getInfo());
            } else if (ex.getCode().equalsIgnoreCase("arc.mf.licence.Licence$ExNoLicence")) {
                throw new ServerClient.ExNoLicence(ex.getMessage());
            } else if (ex.getCode().equalsIgnoreCase("arc.utils.Task$ExAborted")) {
                throw new ServerClient.ExAborted(ex.getMessage());
            } else if (ex.getCode().equalsIgnoreCase("arc.mf.authentication.Authentication$ExLoginIdentityFailure")) {
                throw new ServerClient.ExLoginIdentityFailure();
            } else {
                // Unknown codes pass through as the original ExServer.
                throw ex;
            }
        } finally {
            WriterPool.release(request);
        }
    }

    /**
     * For example, a message ending in "remaining [3]." gives 3, and a message without that suffix
     * gives -1. The regex needs exactly one character after the closing bracket. A digit run too
     * long for an int makes Integer.parseInt throw NumberFormatException.
     */
    private int parseRemainingAttempts(ServerClient.ExServer ex) {
        // The message ends with "remaining [<count>]."
        int remainingAttempts = -1;
        String regex = "^.*remaining \\[(\\d{1,})\\].$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(ex.getMessage());
        if (matcher.find()) {
            String match = matcher.group(1);
            remainingAttempts = Integer.parseInt(match);
        }
        return remainingAttempts;
    }

    /**
     * If the server client splits the inputs into tickets, the call is sent
     * as a service.execute with those input tickets; inputs without a ticket
     * are sent along as attachments.
     *
     * Returns null when there are no inputs or nothing was split.
     */
    private XmlElement callWithInputs(ServiceRoute route, String svc, String args, List<Attachment> inputs,
            ReplyHandler handler, ConnectionSettings settings, ServiceFilter filter)
            throws ServerClient.ExAuthenticationFailure,
            ServerClient.ExAuthenticationFailureAttemptsRemain, ServerClient.ExAuthenticationFailureLocked,
            ServerClient.ExAuthenticationFailureMultiFactorEnrolRequired,
            ServerClient.ExAuthenticationFailureZeroAttemptsRemain, ServerClient.ExAuthenticationPasswordExpired,
            ServerClient.ExLoginIdentityFailure, ServerClient.ExNoLicence,
            ServerClient.ExNotAuthorized, ServerClient.ExNotConnected, ServerClient.ExOutputMismatch,
            ServerClient.ExServer, ServerClient.ExSessionInvalid, IOException {
        // NOTE: this method sends a service.execute directly without using the normal
        // mechanism for intercepting and splitting inputs, which would otherwise
        // recurse back into here.

        if (CollectionUtil.isEmpty(inputs)) {
            return null;
        }

        // The loop below pairs the i-th chunk with inputs.get(i), so splitChunks must return one
        // chunk per input, in the same order.
        List<ServiceInput> chunks = serverClient.splitChunks(this, inputs, filter);

        if (CollectionUtil.isEmpty(chunks)) {
            return null;
        }

        XmlWriter request = WriterPool.acquire();
        try {
            request.add("service", new String[] {"name", svc});
            if (args != null) {
                request.add(args);
            }
            request.end();
            // Inputs without a ticket are still sent as attachments
            List<Attachment> rest = null;
            int index = 0;
            for (ServiceInput chunk : chunks) {
                // A ticket of 0 means the input was not uploaded. That input is still sent as an
                // attachment, and an input-ticket element with value 0 is still written for it.
                if (chunk.getTicket() == 0) {
                    if (rest == null) {
                        rest = new ArrayList<Attachment>(inputs.size());
                    }
                    rest.add(inputs.get(index));
                }
                // The csum attribute is null when the chunk has no checksum.
                request.add("input-ticket", new String[] {"csum", chunk.hasChecksum() ? chunk.getChecksum().toString() : null}, chunk.getTicket());
                index++;
            }

            // Only the untickected inputs travel with the execute call, and the overlay is null,
            // so sendWithRetries never checks for overlay support here.
            XmlElement reply = callOverlay(route, "service.execute", request.getXml(), rest, null, handler, settings);

            // service.execute wraps the real service's reply, so the nested reply/response node is
            // what the caller receives.
            return reply.findNode("reply/response");
        } finally {
            WriterPool.release(request);
        }
    }

    /**
     * Both branches reset lastPingTime to now, so the elapsed time is measured since the previous
     * call, not since the last ping. For example, with a 30000 ms effective timeout the limit is
     * 27000 ms, so a call made 28000 ms after the previous one sends server.ping first. That ping
     * passes through callCore as an exempt service and does not recurse.
     */
    private void applyPingIfIdle() {
        int networkTimeoutMs = getEffectiveTimeoutMs();
        if (networkTimeoutMs != -1) {
            int checkFrequencyMs = (int) (networkTimeoutMs * SESSION_CHECK_MARGIN_MAX_FRACTION);
            if (checkFrequencyMs > SESSION_CHECK_MARGIN_MAX_MS) {
                checkFrequencyMs = SESSION_CHECK_MARGIN_MAX_MS;
            }

            long now = Clock.now();

            if (lastPingTime == -1) {
                lastPingTime = now;
            } else {
                long elapsedSinceLastPingMs = now - lastPingTime;
                if (elapsedSinceLastPingMs >= checkFrequencyMs) {
                    lastPingTime = now;
                    call(SERVER_PING_SERVICE_NAME, (String) null, null, null);
                } else {
                    lastPingTime = now;
                }
            }
        }
    }

    /**
     * Delegates to pingWithData.
     */
    public XmlElement ping(long size) throws IOException {
        return pingWithData(size);
    }
    
    // Pings the server, sending size bytes of data when size is positive
    public XmlElement pingWithData(long size) throws IOException {
        Attachment attachment = null;
        
        // A size of 0 or less sends no attachment. A positive size attaches a generated stream of
        // that many bytes named "data".
        if (size > 0) {
            ByteSource source;
            source = new ByteStreamSource(size);
            attachment = new Attachment("data", source, null);
        }
        
        return call(SERVER_PING_SERVICE_NAME, (String) null, attachment, null);
    }

    /**
     * The default throws, wrapped by SneakyThrows. A connection that is asked to carry an overlay
     * protocol fails in sendWithRetries unless a subclass overrides this method.
     */
    @SneakyThrows
    protected boolean supportsOverlay(OverlayProtocol overlay) {
        throw new Exception("Connection does not handle overlaid network protocols");
    }

    // Hook for subclasses; true by default
    protected boolean isValid() {
        return true;
    }

    protected void onRequestSent(String service, String requestXml, int attachmentCount, int minOutputs, int maxOutputs) {
        // Default implementation does nothing -
    }

    /**
     * Token credentials write the app, the token with its type, and an optional password.
     * Domain-only credentials write just the domain. All other credentials write domain, user and
     * password.
     */
    static void writeCredentials(DocumentHandler xml, Credentials credentials) {
        if (credentials.getApp() != null) {
            xml.add("app", credentials.getApp());
        }

        if (credentials.isToken()) {
            xml.add("token", new String[]{"type", credentials.getTokenType()}, credentials.getTokenValue());
            if (credentials.getTokenPassword() != null) {
                xml.add("password", credentials.getTokenPassword());
            }
        } else {
            if (credentials.isDomainOnly()) {
                xml.add("domain", credentials.getDomain());
            }
            else {
                xml.add("domain", credentials.getDomain());
                xml.add("user", credentials.getUser());

                xml.add("password", credentials.getPassword());
            }
        }
    }

    /*
     * Establishes the session: reuses sessId when given, otherwise logs on with
     * the credentials. Throws AssertionError if neither is given.
     * Returns the session id, or null if the multi-factor wait gave no reply.
     */
    @SneakyThrows
    private synchronized String establishSession(String sessId, Credentials inputCreds, MfaCallback mfaCallback) {

        boolean existingSession = true;
        XmlWriter request;
        Credentials creds = inputCreds;
        // A null session id means a full logon, which requires credentials. A given session id is
        // stored without any server call (see the else branch).
        if (sessId == null) {
            if (inputCreds == null ) {
                throw new AssertionError("Cannot connect without any authentication details");
            }
            existingSession = false;
            // With no session yet, this call only succeeds if the multi-factor service is
            // whitelisted. Otherwise its ExNotConnected is caught and treated as "not supported".
            boolean isMfaPresent = isMultiFactorSupported();
            String propertyName = null;
            // The cache key is domain:user, plus :hint when a hint exists. A cached session id is
            // sent as sid in the logon request, and the key is refreshed with the new id
            // afterwards.
            if (ServerClient.isCacheEnabled()) {

                propertyName = inputCreds.getDomain() + ":" + inputCreds.getUser();
                String hint = getSessionHint();
                if (hint != null) {
                    propertyName += ":" + hint;
                }
                sessId = ServerClient.getProperty(propertyName);
            }

            request = WriterPool.acquire();
            try {
                if (ServerClient.getDefaultSession() != null) {
                    ServerClient.getDefaultSession().addSessionInfo(request);
                }
                request.add("host", serverClient.getServerName());
                if (isMfaPresent) {
                    // Asks the server not to wait for the multi-factor approval. The server then
                    // replies with an mfa request, and the wait is run separately by startMfaWait.
                    request.add("mfa-wait-time", 0);
                }
                writeCredentials(request, creds);
                if (sessId != null) {
                    request.add("sid", sessId);
                }
                XmlElement reply = call(SYSTEM_LOGON_SERVICE_NAME, request.getXml());
                String sid = reply.selectText("session");
                // A missing session is only acceptable when multi-factor is supported, the user is
                // authenticated and authenticated/@mfa is "requested". Every other case is an
                // authentication failure.
                if (sid == null) {
                    if (isMfaPresent) {
                        if(reply.getBooleanAt("authenticated")) {
                            if (StringUtil.equalsIgnoreCase(reply.selectText("authenticated/@mfa"), "requested")) {
                                String mfaId = reply.selectText("mfa-sid");
                                String mfaDeviceModel = reply.selectText("mfa-device-model");
                                String mfaDeviceName = reply.selectText("mfa-device-name");
                                long remainingWaitTimeMs = reply.getLongAt("authenticated/@remaining-time");
                                reply = startMfaWait(creds, mfaId, mfaDeviceModel, mfaDeviceName, remainingWaitTimeMs, mfaCallback);

                                if (reply != null) {
                                    sid = reply.selectText("session");
                                }
                                else {
                                    // The mfaCallback dealt with the issue, e.g. was cancelled.
                                    return(null);
                                }
                            }
                            else {
                                throw new ServerClient.ExAuthenticationFailure();
                            }
                        }
                        else {
                            throw new ServerClient.ExAuthenticationFailure();
                        }

                    }
                    else {
                        throw new ServerClient.ExAuthenticationFailure();
                    }
                }
                // Got here if have sid
                try { // Carry on
                    // Copy the cloneConnection information atomically
                    synchronized (sessionLock) {
                        sessionId = sid;
                        sessionNumber = reply.getLongAt("session/@id");
                        // sessionTimeoutMs = in seconds, so x 1000
                        sessionTimeoutMs = reply.getIntOrDefault("session/@timeout", 600) * 1000;
                        networkWaitTimeoutMs = reply.getIntOrDefault("session/network-wait-timeout", 30) * 1000;

                        credentials = creds;

                        String strLocale = reply.selectText("locale");

                        if (strLocale == null) {
                            currentLocale = fallbackLocale;
                        } else {
                            try {
                                currentLocale = Locale.forLanguageTag(strLocale);
                            } catch (Throwable ex) {
                                currentLocale = fallbackLocale;
                            }
                        }

                    }
                } catch (Throwable t) {
                    // Any failure while reading the reply fields, such as a missing session/@id,
                    // is reported as a protocol error carrying the original message.
                    throw new Exception("Protocol error: The server is not sending the right type of reply XML: Error: " + t.getMessage());
                }

                // update the authentication cache
                if (propertyName != null) {
                    ServerClient.setProperty(propertyName, sessionId);
                }

            } finally {
                WriterPool.release(request);
            }
        } else {
            // Have a session and some credentials
            synchronized (sessionLock) {
                sessionId = sessId;
                credentials = creds;
            }
        }

        // The subclass hook gets this connection as the source, and existingSession is true only
        // when an id was reused.
        onConnected(this, existingSession);
        return sessionId;
    }

    /*
     * Check if multi-factor is supported.
     * Any error is treated as not supported so that the normal logon goes ahead.
     */
    private boolean isMultiFactorSupported() {
        // Any failure, including a missing "supported" value, counts as "not supported", so the
        // logon goes ahead without mfa-wait-time.
        try {
            XmlElement mfSupported = call(MFA_SUPPORT_SERVICE_NAME);
            return(mfSupported.getBooleanAt("supported") );
        }
        catch (Throwable t) {
            return(false);
        }
    }
    /**
     * Start the MFA waiting thread
     * @return session with authenticated info
     */
    private XmlElement startMfaWait(Credentials creds, String mfaId, String mfaDeviceModel,
                                   String mfaDeviceName, long remainingWaitTimeMs, MfaCallback mfaCallback) {
        // The task runs on a new thread named "MFA" while the callback's onWait is told about the
        // device and the remaining time on the calling thread. A null result means the callback
        // ended the wait.
        MfaLogonTask mfaLogonTask = new MfaLogonTask(this, creds, mfaId,  remainingWaitTimeMs, mfaCallback);
        // run the thread
        new Thread(mfaLogonTask, "MFA").start();

        if (mfaCallback != null) {
            mfaCallback.onWait(mfaDeviceModel, mfaDeviceName, remainingWaitTimeMs);
        }

        return mfaLogonTask.getResult();
    }

    /**
     * For token auth, the identity's type, user and domain become the token-type, token and app
     * attributes in buildRequest.
     */
    private String getTokenType() {
        if (tokenAuth != null) {
            return tokenAuth.getType();
        } else {
            return null;
        }
    }

    private String getTokenValue() {
        if (tokenAuth != null) {
            return tokenAuth.getUser();
        } else {
            return null;
        }
    }

    private String getAppToken() {
        if (tokenAuth != null) {
            return tokenAuth.getDomain();
        } else {
            return null;
        }
    }

    /**
     * The single writer is reused by every buildRequest on this connection until a disconnect or
     * finalize closes it.
     */
    private XmlWriter getOrCreateRequestWriter() {
        if (cachedRequestWriter == null) {
            cachedRequestWriter = new XmlWriter();
        }
        return cachedRequestWriter;
    }

    private void releaseRequestWriter() {
        if (cachedRequestWriter != null) {
            cachedRequestWriter.close();
            cachedRequestWriter = null;
        }
    }

    @Override
    public void finalize() {
        // Release the cached request writer
        releaseRequestWriter();
    }

    /**
     * Create the service request XML.
     */
    @SneakyThrows
    protected String buildRequest(ServiceRoute route, int serverGen, long seq, String service, String args,
                                  List<Attachment> inputs, int minOutputs, int maxOutputs, List<String> unauthenticated) {

        // Create the base request
        XmlWriter request = getOrCreateRequestWriter();
        // The document is started once, and started again with version 1.1 when XmlDoc is in XML
        // 1.1 mode.
        request.startDocument();
        if (XmlDoc.isXml11()) {
            request.startDocument("1.1");
        }
        request.open("request");

        // One output-protocol element per entry of the list from getUnauthenticatedServices, which
        // callCore passes only when there is a handler.
        if (unauthenticated != null) {
            for (String spec : unauthenticated) {
                request.add("output-protocol", spec);
            }
        }

        String tokenType = getTokenType();
        String tokenValue = getTokenValue();
        String appToken = getAppToken();

        // Decide on the service to send to
        if (route == null || route.getMode() == 1) {
            request.add("service", new String[]{"name", service, "session", sessionId, "token-type", tokenType, "token", tokenValue, "app", appToken, "sgen", String.valueOf(serverGen), "seq", String.valueOf(seq), "data-out-min", String.valueOf(minOutputs), "data-out-max", String.valueOf(maxOutputs)});
        } else if (route.getTarget() == null) {
            String mode = "distributed-all";
            if (route.getMode() == 2) {
                mode = "distributed-first";
            }
            request.add("service", new String[]{"emode", mode, "name", service, "session", sessionId, "token-type", tokenType, "token", tokenValue, "app", appToken, "seq", String.valueOf(seq), "data-out-min", String.valueOf(minOutputs), "data-out-max", String.valueOf(maxOutputs)});
        } else {
            request.add("service", new String[]{"target", route.getTarget(), "name", service, "session", sessionId, "token-type", tokenType, "token", tokenValue, "app", appToken, "seq", String.valueOf(seq), "data-out-min", String.valueOf(minOutputs), "data-out-max", String.valueOf(maxOutputs)});
        }

        // Add in the current request
        request.add(args, false);

        // Add in attachments if specified
        if (inputs != null) {
            for (int inp = 0; inp < inputs.size(); ++inp) {
                Attachment attach = inputs.get(inp);
                // Non-stream attachments are sent from their stream. A null stream means the input
                // was closed, for example by an earlier send's cleanup, so the request fails
                // instead of sending nothing.
                if (!(attach instanceof StreamAttachment)) {
                    // Must be a stream, don't just send an empty one
                    if (attach.getStream()==null) {
                        throw new Exception("Input closed before send/resend to server - try again.");
                    }
                }
                // One descriptor per input, in input order, with size and the optional type,
                // checksum, source and store.
                request.open("attachment");
                request.add("size", attach.getSize());
                if (attach.getContentType() != null) {
                    request.add("type", attach.getContentType());
                }
                if (attach.getChecksum() != null) {
                    request.add("csum", attach.getChecksum());
                }
                if (attach.getSource() != null) {
                    request.add("source", attach.getSource());
                }
                if (attach.getStore() != null) {
                    request.add("store", attach.getStore());
                }
                request.end();
            }
        }

        request.end();

        // Pass the request to any interceptors
        String reqString = request.getXml();
        // Interceptors see the exact XML that is sent.
        if (this.outputInterceptors != null) {
            for (TraceListener ts : this.outputInterceptors) {
                ts.onRequest(reqString);
            }
        }

        return(reqString);
    }

    /**
     * Sends the request, retrying on ExRetry.
     * If one of the inputs cannot be retried the whole process is abandoned.
     */
    @SneakyThrows
    private ServiceResponse sendWithRetries(ServiceRoute route, String svc, String args, List<Attachment> inputs,
            OverlayProtocol overlayProtocol, int minOutputs, int maxOutputs,
            ProgressTracker progressTracker, OutputStreamHandle handler, ServiceStatusListener statusListener,
            int statusBeat, List<String> outputProtocol) {

        // seq identifies this request for the abort action, the status monitor and the progress
        // tracker. The same seq is reused on every resend.
        int serverGen = ServerClient.getActiveCount();
        long seq = ServerClient.nextRequestId();

        TaskAbortAction ac = null;
        // If the abort action reports an abort as soon as it is registered, it is unregistered and
        // ExAborted is thrown before anything is sent.
        if (handler != null) {
            ac = new TaskAbortAction(this, seq);
            handler.register(ac);
            if (ac.isAborted()) {
                handler.unregister(ac);
                throw new ServerClient.ExAborted();
            }
        }

        StatusMonitor monitor = null;
        if (statusListener != null) {
            monitor = new StatusMonitor(this, serverGen, seq, statusBeat, statusListener);
        }

        int retries = 0;
        int sendCount = 0;
        ServerClient.ExRetry lastEx = null;

        try {
            // Create the request outside of the retry loop
            String request = buildRequest(route, serverGen, seq, svc, args, inputs, minOutputs, maxOutputs, outputProtocol);
            ServiceResponse service = null;

            try {
                // The loop ends on success (maxRetry set to 0) or when the retries run out. If
                // getRetryCount is 0 or less, nothing is sent and checkReceived throws ExIO.
                int maxRetry = serverClient.getRetryCount();
                while (maxRetry > 0) {
                    ++retries;
                    try {
                        // Assemble the packets together
                        PacketList packets = new PacketList();

                        // An aborted connection marks the request packet with binary style 2
                        // instead of 1.
                        int binaryStyle = isAborted() ? 2 : 1;
                        // Add the request
                        packets.add(new DataPart(1, "text/xml",
                                new StringSource(request, "UTF-8"),
                                binaryStyle));

                        // Add in any inputs needed
                        if (inputs != null) {
                            // Stream attachments are written through a generated packet of the
                            // declared size. Other attachments are sent from their stream.
                            for (int n = 0; n < inputs.size(); n++) {
                                Attachment att = inputs.get(n);
                                if (att instanceof StreamAttachment) {
                                    packets.add(new GeneratedPacket(1, att.getContentType(), att.getSize(), new ArchiveStreamWriter((StreamAttachment) att)));
                                } else {
                                    packets.add(new DataPart(1, att.getContentType(),
                                            att.getStream(),
                                            1));
                                }
                            }
                        }
                        packets.lock();

                        // A send error is only reported after trying to read a reply
                        Throwable sendError = null;
                        try {
                            if (monitor != null) {
                                monitor.start2();
                            }

                            // Tell listeners we are starting
                            if (progressTracker != null) {
                                progressTracker.begin(serverGen, seq);
                            }

                            OutputStreamHandle sinkStream = null;
                            if (handler != null) {
                                sinkStream = StreamWrapper2.wrap(handler);
                            }
                            try {
                                sendPackets(packets, progressListener);
                                ++sendCount;
                            } finally {
                                if (handler != null) {
                                    StreamWrapper2.wrap(sinkStream);
                                }
                            }
                        } catch (ServerClient.ExRetry ex) {
                            throw ex;
                        } catch (AbortedException ex) {
                            disconnectGracefully();
                            throw ex;
                        } catch (Throwable ex) {
                            sendError = ex;
                        }

                        // Overlay support is checked only after the packets are sent. In the base
                        // class this call throws instead of returning false.
                        if (overlayProtocol != null && !supportsOverlay(overlayProtocol)) {
                            return(null);
                        }

                        try {
                            service = new ServiceResponse();
                            boolean retry = true;
                            // On a receive timeout, a clone pings the server. If the server
                            // answers, the wait ends with ExIO. If the ping fails, or a check is
                            // already running, the loop waits again.
                            while (retry) {
                                try {
                                    service.response = receivePacket(getTimeoutMs());
                                    retry = false;
                                } catch (ServerClient.ExReceiveTimeout ex) {
                                    // Server still reachable: stop waiting for this reply
                                    if (reconnectAndPing()) {
                                        throw new ServerClient.ExIO(ex);
                                    }
                                }
                            }
                        } catch (ServerClient.ExRetry ex) {
                            if (sendError == null) {
                                throw ex;
                            }
                            throw sendError;
                        } catch (Throwable ex) {
                            if (sendError == null) {
                                throw ex;
                            }
                            throw sendError;
                        }
                        // Even when a reply was read, a failed send still fails the attempt.
                        if (sendError != null) {
                            throw sendError;
                        }
                        // Success: leave the retry loop with the reply held in service.
                        maxRetry = 0;
                    } catch (ServerClient.ExRetry ex) {
                        // Every input is reset before a resend. If any input reports that it
                        // cannot retry, the current ExRetry is thrown and the call ends.
                        if (inputs != null) {
                            // Reset the streams for the resend
                            for (int n = 0; n < inputs.size(); ++n) {
                                Attachment att = inputs.get(n);
                                att.reset();
                                if (att.cannotRetry()) {
                                    throw ex;
                                }
                            }
                        }
                        lastEx = ex;
                        --maxRetry;

                        // The server client's getTimestamp value is used as the pause in
                        // milliseconds before the next attempt. An interrupted sleep is ignored.
                        long sleepFor = this.serverClient.getTimestamp();
                        if (sleepFor > 0) {
                            try {
                                Thread.sleep(sleepFor);
                            } catch (Throwable ex2) {
                                // ignore
                            }
                        }
                    }
                }
            } finally {
                // All inputs are closed after the loop whatever the outcome, so the same inputs
                // cannot be sent again in a later call.
                if (inputs != null) {
                    for (int n = 0; n < inputs.size(); ++n) {
                        inputs.get(n).close();
                    }
                }
            }
            // lastEx is the final ExRetry, or null. It becomes the cause of ExIO when no reply
            // arrived.
            return parseReply(svc, service, retries, sendCount, lastEx);
        } finally {
            if (handler != null) handler.unregister(ac);
            if (monitor != null) monitor.stop();
        }
    }

    /**
     * Convert a packet reader in to an XML Element. Throws exceptions for errors and
     * protocol failures
     *
     * @param reader reader whose next packet is the XML reply
     */
    @SneakyThrows
    private XmlElement parseReplyXml(PacketReader reader) {
        // Read the XML reply. Always the first packet
        XmlElement reply = null;
        // The reply XML is always the first packet of the reader.
        XmlDoc doc = new XmlDoc();

        DataPart part = reader.next();
        if (part == null) {
            // A reader with no packets means the connection ended without a reply.
            throw new ServerClient.ExIO("Request failed to return any data. The server may have a problem and/or the connection may have been closed unexpectedly.");
        }
        try {

            String contentType = part.getContentType();
            InputStream is;
            // Only plain or gzip-compressed XML is accepted. Both are decoded as UTF-8.
            if (contentType.equalsIgnoreCase("text/xml")) {
                is = part.getStream();
            } else if (contentType.equalsIgnoreCase("application/x-gzip")) {
                is = new GZIPInputStream(part.getStream());
            } else {
                throw new Exception("Protocol error: expected XML reply packet to be first packet of type text/xml or application/x-gzip. Found " + contentType);
            }
            doc.parse(new InputStreamReader(is, "UTF-8"));

        } finally {

            // The packet is drained even when parsing fails, so the reader can move on to the
            // attachments.
            part.drain(getMaxWaitMs());
        }


        reply = doc.getRoot();
        return reply;
    }

    /**
     * Check reply has been received.
     * Throws exception if nothing was received.
     *
     * @param svc
     * @param service
     * @param retries number of attempts to send the message
     * @param sendCount only know if if was sent, not whether server executed
     * @param lastEx last information about the send error
     */
    private void checkReceived(String svc, ServiceResponse service, int retries, int sendCount, Throwable lastEx)
            throws ServerClient.ExIO {

        // The message is chosen from the counts. For example, with retries 3 and sendCount 3,
        // every send succeeded but no reply came. With sendCount 1 of 3, some sends succeeded.
        // With sendCount 0, nothing was sent.
        if (service == null || service.response == null) {
            if (sendCount == retries) {
                throw new ServerClient.ExIO("Failed to receive reply for service '" + svc + "' after " + retries
                    + " attempt(s) - successfully sent " + sendCount + " time(s). " +
                        "The server and/or port may be incorrect, or the maximum number" +
                        " of network connections has been reached, or the server may have a problem - the connection may also have been closed unexpectedly.", lastEx);
            }
            else if (sendCount > 0) {
                throw new ServerClient.ExIO("Failed to receive reply for service '" + svc + "' after " + retries
                        + " attempt(s) - successfully sent " + sendCount + " time(s). " +
                        "The server may have a problem and/or the connection may have been closed unexpectedly.", lastEx);
            }
            else {
                throw new ServerClient.ExIO("Failed to send message for service '" + svc + "' after " + retries + " attempt(s)", lastEx);
            }
        }
    }

    /**
     * Parses the reply and picks up its result and attachment descriptors.
     * Closes the reply on failure.
     */
    @SneakyThrows
    private ServiceResponse parseReply(String svc, ServiceResponse service, int retries, int sendCount, Throwable lastEx) {

        // A null reply throws here, so the rest of the method can rely on service.response being
        // set.
        checkReceived(svc, service, retries, sendCount, lastEx);

        try {

            XmlElement reply = parseReplyXml(service.response);
            // Response Interceptors
            if (this.outputInterceptors != null) {
                for (TraceListener ts : this.outputInterceptors) {
                    ts.onResponse(reply.toString() );
                }
            }
            // The root element must be response and must contain reply. Any other shape is a
            // protocol error.
            if (!reply.getLocalName().equalsIgnoreCase("response")) {
                throw new Exception("Protocol error: expected 'response' node in response, found " + reply.getQualifiedName());
            }

            XmlElement replyNode = reply.findNode("reply");
            if (replyNode == null || !replyNode.getLocalName().equalsIgnoreCase("reply")) {
                throw new Exception("Protocol error: expected 'reply' node in message response, found "
                        + (replyNode == null ? null : replyNode.getQualifiedName()));
            }

            if (replyNode.getAttribute("type").getValue().equals("error")) {
                // The ExServer thrown here is caught below and closed, then reaches callCore,
                // which maps its code to a specific exception.
                throw parseServerError(svc, replyNode);
            } else {
                service.data = replyNode.findNode("result");
                // The attachment descriptors are kept so that checkOutputs can count and match the
                // attachment packets that follow.
                service.items = replyNode.findAll("attachment");
                if (service.data == null) {
                    throw new Exception("Protocol error: reply is missing result node");
                }

            }
            return service;
        } catch (Throwable ex) {
            // Every failure closes the remaining reply packets before rethrowing.
            service.response.closeAll();
            throw ex;
        }

    }

    /**
     * Checks on a cloned connection whether the server still answers a ping.
     * Returns false if a check is already in progress.
     */
    private boolean reconnectAndPing() throws ServerClient.ExNotConnected, IOException {

        // The flag keeps a receive timeout during the nested ping from starting another check on
        // this connection.
        if (pingInProgress) {
            // Avoid a recursive attempt to reconnect
            return(false);
        }
        try {
            pingInProgress = true;
            // The clone reuses this session id. An ExNotConnected or IOException from cloning
            // escapes to the receive loop in sendWithRetries.
            AbstractConnection socket = cloneConnection(true);

            try {
                socket.ping(0);
                return(true);
            }
            catch (Throwable ssl) {
                // Ping failed
                return(false);
            }
            finally {
                // The clone is dropped whether or not the ping worked.
                socket.disconnectGracefully();
            }

        } finally {
            pingInProgress = false;
        }
    }

    /**
     * The cause chain is rebuilt from the inside out. For example, an error nested two causes deep
     * yields three ExServer objects, each holding the next as its cause.
     */
    private static ServerClient.ExServer parseServerError(String svc, XmlElement error) {
        ServerClient.ExServer cause = null;
        XmlElement causeErr = error.findNode("cause");
        if (causeErr != null) {
            cause = parseServerError(svc, causeErr);
        }
        XmlElement state = error.findNode("state");
        return new ServerClient.ExServer(svc,error.selectText("error"),error.selectValues("sclass"),error.selectText("message"),state,error.selectText("stack"), cause);
    }

    /**
     * Checks that the number of outputs matches what the handler expects
     * and delivers them to the handler.
     */
    private void checkOutputs(String svc, PacketReader procChain, Collection<XmlElement> items, XmlElement result,
            ReplyHandler handler, int minOutputs, int maxOutputs, ServiceFilter filter)
            throws ServerClient.ExAuthenticationFailure,
            ServerClient.ExAuthenticationFailureAttemptsRemain, ServerClient.ExAuthenticationFailureLocked,
            ServerClient.ExAuthenticationFailureMultiFactorEnrolRequired,
            ServerClient.ExAuthenticationFailureZeroAttemptsRemain, ServerClient.ExAuthenticationPasswordExpired,
            ServerClient.ExLoginIdentityFailure, ServerClient.ExNoLicence, ServerClient.ExNotAuthorized,
            ServerClient.ExNotConnected, ServerClient.ExOutputMismatch, ServerClient.ExServer,
            ServerClient.ExSessionInvalid, IOException {

        int availableCount;
        int receivedCount;

        // Wrapped service responses do not count as outputs
        if (items == null) {
            availableCount = procChain.remaining();
            receivedCount = procChain.remaining();
        } else {
            int localCount = 0;
            receivedCount = items.size();
            for (XmlElement item : items) {
                String type = item.getText("@type");
                if (!StringUtil.equalsSafe(type, DIME_TYPE_SERVICE_RESPONSE)) {
                    localCount++;
                }
            }
            availableCount = localCount;
        }

        // A reader count of Integer.MAX_VALUE is not used as a count. It is replaced by 0, or by
        // the descriptor count.
        if (availableCount == Integer.MAX_VALUE) {
            if (items == null) {
                availableCount = 0;
            } else {
                availableCount = items.size();
            }
        }

        // Check that going to get something that matches expectations
        if (handler == null) {
            if (receivedCount > 0) {
                waitForPacket(procChain, getMaxWaitMs());
                throw new ServerClient.ExOutputMismatch(svc, availableCount, 0);
            }
        } else {
            // For example, with min 1 and max 1, two available outputs are drained and reported as
            // a mismatch.
            if (availableCount < minOutputs || availableCount > maxOutputs) {
                waitForPacket(procChain, getMaxWaitMs());
                throw new ServerClient.ExOutputMismatch(svc, minOutputs, maxOutputs, availableCount);
            } else {

                handler.setCount(availableCount);

                if (receivedCount > 0) {
                    // A PacketSink receives the raw packets. Any other handler receives the
                    // results through deliverResults, with the result element as both target and
                    // extract destination.
                    if (handler instanceof PacketSink) {
                        deliverPacketsToSink(procChain, receivedCount, items, (PacketSink) handler);
                    } else {
                        deliverResults(procChain, receivedCount, items, result, handler, result, filter);
                    }
                }

            }
        }
    }

    /**
     * Without descriptors, each received packet becomes a lazy record with no type and unknown
     * size. With descriptors, each one becomes a lazy record or a cluster packet, named from its
     * id. A cluster packet is built from the descriptor alone and is not read from the reader.
     */
    private void deliverPacketsToSink(PacketReader reader, int receivedCount, Collection<XmlElement> items, PacketSink sink) throws IOException {
        if (CollectionUtil2.isEmpty(items)) {
            for (int p = 0; p < receivedCount; ++p) {
                LazyDimeRecord packet = new LazyDimeRecord(reader, null, -1, null);
                sink.accept(packet);
            }
        } else {
            for (XmlElement item : items) {
                String name = item.getText("@id");
                String contentId = item.getText("@type");
                String contentType = item.getText("type");
                long size = item.getLongOrDefault("size", -1L);

                String protocol = item.selectText("@protocol");

                DataPart aName;
                if (protocol == null) {
                    // Normal attachment
                    aName = new LazyDimeRecord(reader, contentType, size, contentId);
                } else {
                    // Only the cluster protocol is understood. Any other protocol fails with
                    // IOException.
                    if (!protocol.equals("cluster")) {
                        throw new IOException("Unsupported packet protocol: " + protocol);
                    }
                    // It's a cluster-based result
                    XmlElement overlay = item.findNode("resource");
                    XmlElement nodex = overlay.findNode("node");
                    long nodeUuid = nodex.getLongAt("@uuid");
                    boolean useHttp = nodex.getBooleanAt("http");
                    String node = nodex.selectText("host");
                    int port = nodex.getIntAt("port");
                    boolean encryption = nodex.getBooleanAt("encrypt");
                    String authKey = nodex.selectText("token");
                    long ticket = nodex.getLongAt("ticket");
                    // The offset defaults to 0 when the resource has none.
                    long offset = overlay.getLongOrDefault("offset", 0L);

                    ClusterNode aNode = new ClusterNode(nodeUuid, useHttp, encryption, node, port, authKey, ticket);
                    ClusterPacket oPacket = new ClusterPacket(1, contentType, aNode, offset, size);
                    aName = oPacket;
                }

                aName.setName(name);
                sink.accept(aName);
            }
        }
    }

    /**
     * Deal with results; wrapped service responses are added to the result.
     *
     * @param p reader of the reply packets
     * @param count number of received outputs
     * @param props attachment descriptors, may be null
     * @param result
     * @param handler
     * @param extractDestination
     * @param filter
     */
    private void deliverResults(PacketReader p, int count, Collection<XmlElement> props, XmlElement result, ReplyHandler handler, XmlElement extractDestination, ServiceFilter filter)
            throws ServerClient.ExAuthenticationFailure,
            ServerClient.ExAuthenticationFailureAttemptsRemain, ServerClient.ExAuthenticationFailureLocked,
            ServerClient.ExAuthenticationFailureMultiFactorEnrolRequired,
            ServerClient.ExAuthenticationFailureZeroAttemptsRemain, ServerClient.ExAuthenticationPasswordExpired,
            ServerClient.ExLoginIdentityFailure, ServerClient.ExNoLicence,
            ServerClient.ExNotAuthorized, ServerClient.ExNotConnected, ServerClient.ExOutputMismatch,
            ServerClient.ExServer, ServerClient.ExSessionInvalid, IOException {
        // Descriptors are paired with outputs in order. After the last descriptor, the remaining
        // outputs are delivered with a null descriptor.
        Iterator<XmlElement> att = (props == null) ? null : props.iterator();

        for (int inp = 0; inp < count; inp++) {

            XmlElement reply = null;
            XmlElement resource = null;
            XmlElement attributes = null;
            if (att != null && att.hasNext()) {
                attributes = att.next();

                String type = attributes.selectText("@type");

                // A wrapped service response reads its own XML from the next packet and merges its
                // children into the result instead of going to the handler.
                if (StringUtil.equalsSafe(type, DIME_TYPE_SERVICE_RESPONSE)) {

                    reply = parseReplyXml(p);

                } else {
                    // A descriptor with a resource is passed to the server client by its proto
                    // attribute, and no packet is read for it here.
                    resource = attributes.findNode("resource");
                }
            }

            if (reply == null) {
                if (resource == null) {
                    deliverSingleResult(p, attributes, result, handler);
                } else {
                    serverClient.handleOutput(resource.selectText("@proto"), resource, handler, extractDestination, filter);
                }
            } else {
                // Wrapped service result, copy returned XML structure into the result
                result.addChildren(reply);
            }
        }
    }

    /*
     * Deal with single result that isn't from a cluster or service overlay
     */
    @SneakyThrows
    private void deliverSingleResult(PacketReader p, XmlElement attachmentDescriptor, XmlElement result, ReplyHandler handler) {

        // Reads the next packet for this output.
        DataPart attach = p.next();
        try {
            ByteSource stream = attach.getStream();
            // A stream of unknown length is limited to the descriptor's size. Without a descriptor
            // this is a protocol error, and a size of -1 leaves the stream unlimited.
            if (stream.getLength() == -1) {
                if (attachmentDescriptor == null) {
                    throw new Exception("Protocol error: result missing any/enough attachment descriptor nodes.");
                }
                // Limit the stream to the size given by the descriptor
                long len = attachmentDescriptor.getLongAt("size");
                if (len != -1) {
                    stream = new LengthLimitedStream(attach.getStream(), len);
                    stream.setContentType(attach.getContentType());
                }
            }
            // called records that the start of the progress step was reached, so each error path
            // closes the step with advance(2) only if it was opened.
            boolean called = false;
            try {
                if (progressListener != null) {
                    progressListener.advance(2, stream.getLength());
                }
                called = true;
                if (progressListener != null) {
                    // The wrapper reports bytes to the progress listener as the handler reads
                    // them.
                    stream = new CountingStream(progressListener, stream, false);
                }
                // A fetch callback receives the result element and a stream whose content type has
                // been filled in from the packet when missing.
                if (handler instanceof AbstractFetchCallback) {
                    AbstractFetchCallback fch = (AbstractFetchCallback) handler;
                    String ct = stream.getContentType();
                    if (ct == null) {
                        ct = attach.getContentType();
                        stream.setContentType(ct);
                    }
                    fch.handleFetch(result, stream);
                } else {
                    handler.handle(stream, attach.getContentType());
                }
                if (progressListener != null) {
                    progressListener.advance(2);
                }
            } catch (AbortedException ex) {
                if (called && progressListener != null) {
                    progressListener.advance(2);
                }
                disconnectGracefully();
                throw ex;
            } catch (Throwable e) {
                // Thrown by the handler: read away the rest of the stream
                drain(stream, getMaxWaitMs());
                if (called && progressListener != null) {
                    progressListener.advance(2);
                }
                throw e;
            }
        } catch (Throwable ex) {
            // On failure the remaining reply packets are drained before the error passes on.
            waitForPacket(p, getMaxWaitMs());
            throw ex;
        } finally {
            // The packet is always drained. If that fails, the connection is dropped because its
            // stream position is unknown.
            if (!attach.drain(getMaxWaitMs())) {
                // If we couldn't release properly then abandon connection
                disconnectGracefully();
            }

        }

    }

    public ProgressListener getProgressListener() {
        return progressListener;
    }

    /**
     * @param stream    content source to read to nowhere
     * @param timeoutMs how long to read before dropping the connection
     */
    private void drain(ByteSource stream, long timeoutMs) throws IOException {
        // Streams longer than maxInlineBytes are not read; the connection is dropped instead. An
        // unknown length (-1) is read until EOF or the time limit. For example, with a limit of
        // 4096, a 5000-byte stream drops the connection, while a 3000-byte stream is read in
        // 1024-byte chunks.
        long remaining = stream.getLength();

        if (remaining > maxInlineBytes) {
            // Too big.  Just kill the connection
            disconnectGracefully();
            return;
        }

        byte[] buffer = new byte[FILL_BUFFER_SIZE];

        try {
            long start = Clock.now();
            if (remaining == -1) {
                remaining = Long.MAX_VALUE;
            }

            while (remaining > 0) {
                int read = stream.read(buffer);
                if (read == -1) {
                    // EOF.  Done draining
                    break;
                }

                remaining -= read;

                // The time limit is checked only after each read, so one slow read can exceed it.
                if (remaining > 0 && ((Clock.now() - start) > timeoutMs)) {
                    // Timed out before the end of the stream: drop the connection
                    disconnectGracefully();
                    return;
                }
            }
        } catch (Throwable ex) {
            // A broken stream: drop the connection instead of passing the error on
            disconnectGracefully();
        }
    }

    /**
     * Drains the remaining packets within maxWaitMs.
     *
     * @return false if the connection was dropped because draining did not
     *         finish in time; true otherwise, also after an error
     */
    private boolean waitForPacket(PacketReader packets, long maxWaitMs) throws IOException {
        try {
            long start = System.currentTimeMillis();
            long remainingMs;
            do {
                if (!packets.hasNext()) {
                    return true;
                }
                // Each packet is drained with whatever time is left. For example, with a 5000 ms
                // budget, a first drain that takes 2000 ms leaves about 3000 ms for the next one.
                remainingMs = maxWaitMs - (System.currentTimeMillis() - start);
                if (remainingMs <= 0) {
                    disconnectGracefully();
                    return false;
                }
            } while (packets.next().drain(remainingMs));
            // A packet that could not be drained in time ends the loop, and the connection is
            // dropped.
            disconnectGracefully();
            return false;
        } catch (Throwable t) {
            // Errors while draining drop the connection, but the method still returns true.
            disconnectGracefully();
            return true;
        }
    }
}
