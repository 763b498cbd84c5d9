package app.asset;

import java.util.TimerTask;

/**
 * Task to ping the server in order to detect a new connection.
 * 
 */

class PingTask extends TimerTask {
    
    /**
     * Runs on the timer thread. Without a session id there is nothing to test, so no request is
     * sent.
     */
    @Override
    public void run() {
        
        if (Session.getSessionId() != null) {
            
            // We have a session to try out.
            
            ServerCall call = new ServerCall(PingService);
            call.setResultHandler(new PingResultHandler(this));
                
            call.send();
        }
    }
    
    static final String PingService = "server.ping";
}
