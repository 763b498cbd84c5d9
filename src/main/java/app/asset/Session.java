/*
 * Holds the process-wide login state in static fields: server, session ID, actor name, server
 * version and online flag. Logon runs on a background thread. Each service call opens a fresh
 * connection, re-authenticates with the stored session ID, and marks the session online or offline
 * by its result. Going offline starts a ping timer that runs until something marks the session
 * online, and each change notifies listeners.
 */
package app.asset;

import arc.mf.client.RemoteServer;
import arc.mf.client.ServerClient;
import arc.mf.desktop.server.Transport;
import arc.xml.XmlDoc;

import java.io.IOException;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Timer;

/**
 * A class for managing the login session.
 * 
 *
 */
public class Session {
    /**
     * Null until connect runs and again after logoff. Most methods check for null, but
     * createSession and getServerUrl expect it to be set.
     */
    static RemoteServer server;
    
    /**
     * Receives any call whose session has expired; without a handler, an expiry shows an error
     * dialog.
     */
    private static RequestHandler retryHandler;

    /**
     * Set by a logon and cleared on expiry or logoff; the ping task only pings while it is set.
     */
    static String sessionId;

    static String actorName;

    static String serverVersion;

    public static void setRetryHandler(RequestHandler retryHandler) {
        Session.retryHandler = retryHandler;
    }
    
    public static synchronized void connect(Transport tp, String serverUrl, int portNumber) {
        server = new RemoteServer(serverUrl,portNumber,true,tp.encrypt());
        server.setTrustChecker(new TrustDialog(serverUrl));
        server.connect(true);
    }

    public static void logon(Transport tp, String serverUrl, int portNumber, String user, String password, String domain,
            MfaCallback l, LoginCallback callback) {
        
        // Connects synchronously on the caller's thread; only the logon itself runs in the
        // background.
        connect(tp,serverUrl,portNumber);
        logonAsync(user, password, domain, l, callback);
    }

    public static void logonAsync(String user, String password, String domain, MfaCallback l, LoginCallback callback) {
        // Returns at once; results arrive through the callback on the "logon" thread.
        new Thread(new LogonTask(user, password, domain, l, callback), "logon").start();
    }

    /**
     * Execute the given service call on a new connection.
     */
    protected static void execute(ServiceCall call) {
        
        if (server == null) {
            return;
        }
        
        try {
            AbstractConnection cxn = server.createSession();
            try {
        
                cxn.logonWithSession(sessionId);
                
                call.run(cxn);
                
                // Only reached if the call completes, so a successful call ends any offline state
                // and stops pinging.
                markOnline();
                
            } finally {
                if (!call.isKeepAlive()) {
                    cxn.disconnect(false);
                }
                
                
            }
            
        } catch (ServerClient.ExSessionInvalid e) {
            
            // Cleared first, so the retry handler sees no session and any running ping task skips
            // its pings.
            sessionId = null;
            
            if (retryHandler!=null) {
                retryHandler.handle(call);
                
            } else {
                Dialogs.showError(new Exception("The session has expired."));
                
            }
            
        } catch (ServerClient.ExAborted e) {
            // ignore
            
        } catch (ServerClient.ExIO e) {
            // Passing false still marks the session offline and asks the call to handle the error,
            // but shows no dialog either way.
            handleFailure(e,call,false); 
                   
        } catch (RemoteServer.ExConnect e) {
            handleFailure(e,call,true); 
                  
            
        } catch (SocketException e) {
            // SocketException is an IOException, so this clause must stay above the IOException
            // clause.
            handleFailure(e,call,true); 
            
        } catch (XmlDoc.ExParseError e) {
            handleFailure(e,call,true);
            
        } catch (IOException e) {
            handleFailure(e,call,false);
            
        } catch (Throwable e) {
        	
        	// Other errors leave the online state unchanged; the dialog appears only if the call
        	// does not handle the error.
        	if (!call.handleError(e)) {
	            Dialogs.showError(e);
	        }
        }
    }
    
    private static void handleFailure(Throwable x ,ServiceCall call, boolean isOffline) {

        markOffline();
                
        if (!call.handleError(x) && isOffline) {
            Dialogs.showError(x);
        }    
    }
    
    public static boolean hasSession() {
        return (sessionId != null);
    }
    
    public static String getSessionId() {
        return sessionId;
    }

    /**
     * Created and returns a new connected session using the currently established logon session.
     * 
     * @return Connected session with the current logon session.
     * 
     * @throws IOException
     */
    public static AbstractConnection createSession() throws IOException {
    
        AbstractConnection s = server.createSession();
        
        // Without a session ID, the connection is returned unauthenticated.
        if (sessionId != null) {
            s.logonWithSession(sessionId);
        }
        
        return s;
    }
    
    
    public static String getServerUrl() {
    	String host = Session.server.getServerName();
    	String prefix = Session.server.isEncrypted() ? "https" : "http";
    	Integer p = Session.server.getPort();
    	StringBuilder sb = new StringBuilder();
    	sb.append(prefix).append("://");
    	sb.append(host);
    	sb.append(":").append(p.toString());
    	
    	return sb.toString();
    }
    
    public static String getActorName() {
        return actorName;
    }

    public static String getServerVersion() {
        return serverVersion;
    }
    
    private static Collection<SessionListener> listeners;
    /**
     * Starts false, so markOffline does nothing until the session has been online once.
     */
    private static boolean loggedOn;
    private static Timer keepAliveTimer;
    
    public static boolean isOnline() {
        return loggedOn;
    }
    
    static synchronized void markOffline() {
        // This guard keeps repeated failures from creating more than one ping timer.
        if (!loggedOn) {
            return; 
        }
        
        loggedOn = false;
        
        notifyLogoff();
        
        // Set timer to ping the server.
        
        keepAliveTimer = new Timer();
        
        // The first ping runs immediately, then the rest run on the timer's own background thread.
        keepAliveTimer.scheduleAtFixedRate(new PingTask(), 0, 5000);  // every five seconds
    }
    
    private static void notifyLogoff() {
        // Listeners are called on the caller's thread, not the UI thread.
        if (CollectionUtil2.isNotEmpty(listeners)) {
            for (SessionListener l : listeners) {
                l.onLogoff();
            }
        }
    }
    
    static synchronized void markOnline() {
        
        // Returns early when already online, so onLogon fires only on a change from offline to
        // online.
        if (loggedOn) {
            return;
        }
        
        loggedOn = true;
        
        if (keepAliveTimer != null) {
            keepAliveTimer.cancel();
            keepAliveTimer = null;
        }
        

        if (CollectionUtil2.isNotEmpty(listeners)) {
            for (SessionListener l : listeners) {
                l.onLogon();
            }
        }
    }
    
    public static synchronized void addListener(SessionListener l) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        // There is no duplicate check, so a listener added twice is notified twice.
        listeners.add(l);
    }
    
    public static synchronized void removeListener(SessionListener l) {
        if (listeners != null) {
            listeners.remove(l);
        }
    }

    public static String getUser() {
    	if (server == null)
            return null;
    	
    	return Session.server.getServerName();
    }
    
    public static int getServerPort() {
        if (server == null) {
            // -1 signals that there is no server; the status text shows this value as the port.
            return -1;
        }
        return server.getPort();
    }
    
    public static Boolean isEncrypted() {
        if (server == null) {
            return null;
        }
        return server.isEncrypted();
    }
 
    /**
     * Logoff the current session.  The connection will be discarded.
     * @throws IOException 
     */
    public synchronized static void logoff() throws IOException {
     
        if (server == null) {
            return;
        }
        
        try {
            AbstractConnection cxn = server.createSession();
            
            try {
                cxn.logonWithSession(sessionId);
                
                cxn.call("system.logoff");
                
                cxn.disconnectGracefully();
            } catch (Throwable e) {
                // On any failure the connection is dropped and the error is rethrown, after the
                // finally block has reset state.
                cxn.disconnect(false);
                throw e;
            }
            
        } finally {
            // Runs even when the remote logoff fails, so local state always ends logged off and
            // listeners are told, whether or not the session was online.
            loggedOn = false;
            
            if (keepAliveTimer != null) {
                keepAliveTimer.cancel();
                keepAliveTimer = null;
            }
            
            sessionId = null;
            
            server = null;
            
            notifyLogoff();
        }
        
        
    }
    
    /**
     * Return a request writer with the current locale set.  Useful when making
     *  direct connections with server.call
     *  
     */
    public static XmlWriter newServerRequest() {
        
        XmlWriter server = new XmlWriter();
        server.setLocale(AbstractConnection.getCurrentLocale());
        return server;
    }
}
