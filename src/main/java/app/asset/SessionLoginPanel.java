package app.asset;

import arc.mf.desktop.server.Transport;

/**
 * The sign-in screen of the program: it signs in through {@link Session}, which tells its
 * listeners once the session is online.
 */
public class SessionLoginPanel extends LoginPanel {

    public SessionLoginPanel(String title, String message, String logoResource) {
        super(title, message, logoResource);
    }

    /**
     * Returns at once: the logon runs on its own thread, and the multi-factor wait is shown on
     * this panel.
     */
    @Override
    protected void logon(Transport transport,
            String host,
            int port,
            String domain,
            String user,
            String password,
            LoginCallback callback) {
        Session.logon(transport, host, port, user, password, domain, new ServerProgressListener(this), callback);
    }
}
