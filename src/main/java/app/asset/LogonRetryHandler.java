package app.asset;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.Parent;
import javafx.stage.Stage;

/**
 * Session's retry handler: a call whose session has expired waits while the window shows the
 * sign-in screen, filled from the saved server entry. Once signed in, the window shows again what
 * it showed before, and the calls that waited run again.
 */
public class LogonRetryHandler implements RequestHandler, SessionListener {

    private final Stage stage;
    private final String title;
    private final String logo;
    private final List<ServiceCall> waiting = new ArrayList<>();
    /**
     * What the window showed before the sign-in screen; used on the UI thread only.
     */
    private Parent shown;

    public LogonRetryHandler(Stage stage, String title, String logo) {
        this.stage = stage;
        this.title = title;
        this.logo = logo;
        Session.addListener(this);
    }

    /**
     * The first call to wait takes the session offline, so that the next sign-in brings it online.
     */
    @Override
    public synchronized void handle(ServiceCall call) {
        waiting.add(call);
        if (waiting.size() == 1) {
            UiThread.runLater(() -> {
                Session.markOffline();
                shown = stage.getScene().getRoot();
                stage.getScene().setRoot(new SessionLoginPanel(title, null, logo).getRoot());
            });
        }
    }

    @Override
    public synchronized void onLogon() {
        UiThread.runLater(() -> {
            if (shown != null) {
                stage.getScene().setRoot(shown);
                shown = null;
            }
        });
        waiting.forEach(ServiceCall::send);
        waiting.clear();
    }

    @Override
    public void onLogoff() {
    }
}
