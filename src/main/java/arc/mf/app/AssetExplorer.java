package arc.mf.app;

import app.asset.ConnectionStatusBox;
import app.asset.LoginView;
import app.asset.Session;
import app.asset.SessionListener;
import app.asset.SessionLoginPanel;
import app.asset.SplashPane;
import app.asset.StatusBar;
import app.asset.UiThread;

import java.io.IOException;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.scene.Scene;
import javafx.scene.layout.BorderPane;
import javafx.stage.Stage;

/**
 * The program: one window that shows the sign-in screen, and once the session is online the main
 * window.
 */
public class AssetExplorer extends Application implements SessionListener {

    static final String TITLE = "Asset Explorer";
    static final String LOGO = "/resources/images/login-logo.png";

    private Stage stage;
    private BorderPane mainWindow;

    public static void main(String[] args) {
        launch(args);
    }

    /**
     * The splash shows while the saved settings are read and the sign-in screen is built.
     */
    @Override
    public void start(Stage stage) {
        this.stage = stage;
        // Made before the logon, so that the status hears the session go online.
        StatusBar.addNode(new ConnectionStatusBox());
        Session.addListener(this);

        stage.setTitle(TITLE);
        stage.setScene(new Scene(new SplashPane().getRoot(), 900, 600));
        stage.show();
        Platform.runLater(() -> show(new SessionLoginPanel(TITLE, null, LOGO)));
    }

    void show(LoginView view) {
        stage.getScene().setRoot(view.getRoot());
    }

    /**
     * Called on the logon thread; later logons (after the connection came back) keep the window.
     */
    @Override
    public void onLogon() {
        UiThread.runLater(() -> {
            if (mainWindow == null) {
                mainWindow = new BorderPane();
                mainWindow.setBottom(StatusBar.getStatusBar());
                stage.getScene().setRoot(mainWindow);
            }
        });
    }

    /**
     * The status bar shows that the connection is lost; the window stays.
     */
    @Override
    public void onLogoff() {
    }

    /**
     * Closing the window ends the session on the server.
     */
    @Override
    public void stop() throws IOException {
        if (Session.hasSession()) {
            Session.logoff();
        }
    }
}
