/*
 * Builds and shows dialog windows. Most public entry points funnel into open(properties,
 * callback), which moves to the JavaFX thread through onUi, creates the stage, fills it in present
 * and shows it; error instead shows a plain Alert. present routes the buttons and the window's
 * close box through one finish callback guarded by a one-shot flag, so the stage closes and the
 * caller hears the result once. For confirm dialogs, the content's validate result sets whether OK
 * is enabled and what the status label says. That result is recomputed each time the content's
 * listeners fire.
 */
package app.asset;

import arc.gui.dialog.DialogProperties;

import javafx.application.Platform;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.Alert.AlertType;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * Opens dialogs. They may be asked for from any thread: each opens on the JavaFX thread and does
 * not wait. A confirm dialog's OK is enabled only while its content is ready; the content's reason
 * for not being ready shows beside the buttons.
 */
public final class DialogOpener {

    private DialogOpener() {
    }

    public static void open(DialogProperties properties) {
        // With a null callback, no one is told how the dialog ended.
        open(properties, null);
    }

    /**
     * The callback, if any, learns whether the dialog was confirmed (true) or cancelled (false).
     */
    public static void open(DialogProperties properties, BooleanCallback callback) {
        onUi(() -> {
            // Owner and modality are set on the new stage before present and show, since JavaFX
            // accepts them only on a stage that has not been shown.
            Stage stage = createStage(properties.getOwner(), properties.isModal(), properties.getTitle());
            present(stage, properties, callback);
            stage.show();
        });
    }

    public static void open(String title, Node content, BooleanCallback callback) {
        // Zero width and height mean no fixed size: present then passes -1 to the Scene, which
        // sizes itself to its content.
        confirm(title, content, callback, 0, 0);
    }

    public static void open(String title, Node content, BooleanCallback callback, int width, int height) {
        confirm(title, content, callback, width, height);
    }

    public static void confirm(String title, Node content, BooleanCallback callback) {
        confirm(title, content, callback, 0, 0);
    }

    public static void confirm(String title, Node content, BooleanCallback callback, int width, int height) {
        // CONFIRM makes present build the OK and Cancel bar instead of a single close button.
        DialogProperties properties = new DialogProperties(DialogProperties.Type.CONFIRM, title, content);
        properties.setSize(width, height);
        open(properties, callback);
    }

    public static void showMessage(String title, String message) {
        message(title, message, 0, 0);
    }

    public static void message(String title, String message, int width, int height) {
        // The TextFlow lets a long message wrap instead of running off in one line.
        TextFlow text = new TextFlow(new Text(message));
        text.setPadding(new Insets(10));
        DialogProperties properties = new DialogProperties(DialogProperties.Type.NONE, title, text);
        properties.setSize(width, height);
        open(properties);
    }

    public static void error(String title, String message) {
        onUi(() -> {
            // Unlike the other dialogs, this alert has no callback and no DialogProperties.
            Alert alert = new Alert(AlertType.ERROR, message, ButtonType.OK);
            alert.setTitle(title);
            alert.setHeaderText(null);
            alert.show();
        });
    }

    static Stage createStage(Window owner, boolean modal, String title) {
        Stage stage = new Stage();
        if (owner != null) {
            stage.initOwner(owner);
        }
        // A non-modal dialog blocks nothing; a modal one blocks only its owner window if it has
        // one, else every window of the application.
        stage.initModality(!modal ? Modality.NONE : owner == null ? Modality.APPLICATION_MODAL : Modality.WINDOW_MODAL);
        stage.setTitle(title);
        return stage;
    }

    /**
     * Shows the dialog's node and buttons in the stage. OK runs the OK handler, if any, and
     * closes the dialog once the handler reports success; Cancel and the window's close box
     * close it at once.
     */
    static void present(Stage stage, DialogProperties properties, BooleanCallback callback) {
        DialogContent content = properties.getContent();
        // The one-element arrays let the lambdas change the flags. Once answered is set, a later
        // finish does nothing; for example, an OK handler that reports success after Cancel has
        // already closed the dialog does not call the callback a second time.
        boolean[] answered = new boolean[1];
        // finish is sent through onUi because OK handlers may report from another thread.
        BooleanCallback finish = ok -> onUi(() -> {
            if (!answered[0]) {
                answered[0] = true;
                stage.close();
                if (callback != null) {
                    callback.onResult(ok);
                }
            }
        });
        Label status = new Label();
        status.setTextFill(Color.FIREBRICK);
        status.setWrapText(true);
        status.setMaxWidth(Double.MAX_VALUE);
        // The status label takes the spare width, which pushes the buttons to the right.
        HBox.setHgrow(status, Priority.ALWAYS);
        HBox bar = new HBox(8, status);
        bar.setAlignment(Pos.CENTER_RIGHT);
        bar.setPadding(new Insets(10));
        if (properties.getType() == DialogProperties.Type.CONFIRM) {
            Button ok = new Button(properties.getOkText());
            ok.setDefaultButton(true);
            Button cancel = new Button(properties.getCancelText());
            cancel.setCancelButton(true);
            // pending holds OK disabled while the handler runs, even if a content change runs
            // refresh in the meantime.
            boolean[] pending = new boolean[1];
            Runnable refresh = () -> {
                ConfigSource state = content.validate();
                ok.setDisable(pending[0] || !state.isReady());
                // A reason shows only while the content is not ready and gives a name; otherwise
                // the label is cleared.
                status.setText(state.isReady() || state.getSourceName() == null ? "" : state.getSourceName());
            };
            ok.setOnAction(e -> {
                DialogOkHandler handler = properties.getOkHandler();
                if (handler == null) {
                    finish.onResult(true);
                    return;
                }
                // Disabling OK first keeps a second press from starting a second onOk.
                ok.setDisable(true);
                pending[0] = true;
                handler.onOk(done -> onUi(() -> {
                    pending[0] = false;
                    if (done) {
                        finish.onResult(true);
                    } else if (content != null) {
                        // When the handler fails, OK returns to what validate allows. This path is
                        // taken only when there is content, since refresh calls
                        // content.validate().
                        refresh.run();
                    } else {
                        ok.setDisable(false);
                    }
                }));
            });
            cancel.setOnAction(e -> finish.onResult(false));
            bar.getChildren().addAll(ok, cancel);
            if (content != null) {
                // Changes may be reported off the JavaFX thread, so refresh is queued there. The
                // listener is removed on hide so that a closed dialog no longer refreshes its
                // buttons.
                ChangeListener2 listener = () -> onUi(refresh);
                content.addChangeListener(listener);
                stage.setOnHidden(e -> content.removeChangeListener(listener));
                // The first refresh sets OK and the status for the content's state at the time the
                // dialog opens.
                refresh.run();
            }
        } else {
            Button close = new Button(properties.getButtonText());
            close.setDefaultButton(true);
            // Both Enter and Escape press this button, and either one reports true.
            close.setCancelButton(true);
            close.setOnAction(e -> finish.onResult(true));
            bar.getChildren().add(close);
        }
        // Closing the window reports false, for message dialogs too.
        stage.setOnCloseRequest(e -> finish.onResult(false));
        BorderPane root = new BorderPane(properties.getNode());
        root.setBottom(bar);
        BorderPane.setMargin(properties.getNode(), new Insets(10, 10, 0, 10));
        // -1 lets the Scene use its root's preferred size.
        stage.setScene(new Scene(root, properties.getWidth() > 0 ? properties.getWidth() : -1,
            properties.getHeight() > 0 ? properties.getHeight() : -1));
    }

    /**
     * Runs r now on the JavaFX thread, else queues it there.
     */
    static void onUi(Runnable r) {
        // Already on the JavaFX thread, r runs at once instead of waiting for the next pulse.
        if (Platform.isFxApplicationThread()) {
            r.run();
        } else {
            Platform.runLater(r);
        }
    }
}
