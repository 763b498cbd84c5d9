package arc.mf.client;

import app.asset.ConnectionSettings;
import arc.exception.TransientIOFailure;

public class RemoteServer$ExConnect extends TransientIOFailure {
    public RemoteServer$ExConnect(ConnectionSettings cfg, Throwable cause) {
        super(buildMessage(cfg, cause), cause);
    }

    private static String buildMessage(ConnectionSettings config, Throwable cause) {
        // Example: "Cannot connect to server h1 or any of [h1, h2] using port 8443: Connection
        // refused". The host list and the cause text appear only when present.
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
