package app.asset;

import arc.mf.model.service.BackgroundService;

import javafx.application.Platform;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

/**
 * Follows a background job on the server until it ends: how many of the count it has done (as
 * "moving 40 of 120"), what it is doing and how many failed. Abort asks the server to stop it;
 * closing the dialog stops the following.
 */
public class ServiceMonitorDialog implements BackgroundServiceListener {

    private static final int POLL_MS = 1000;

    private final long id;
    private final String title;
    private final String verb;
    private final long count;
    private final BackgroundMonitor monitor;

    private Runnable finished = () -> {
    };
    private Label status;
    private Label activity;
    private ProgressBar progress;
    private Button abort;
    private Button close;

    public ServiceMonitorDialog(long id, ServiceRoute route, String title, String verb, long count) {
        this.id = id;
        this.title = title;
        this.verb = verb;
        this.count = count;
        this.monitor = new BackgroundMonitor(id, this);
    }

    /**
     * What runs once the job has ended, such as listing again what it changed.
     */
    public void whenFinished(Runnable finished) {
        this.finished = finished;
    }

    /**
     * Opens the dialog and starts following the job.
     */
    public void start() {
        DialogOpener.onUi(() -> {
            status = new Label(verb + " ...");
            activity = new Label();
            progress = new ProgressBar(count > 0 ? 0 : ProgressBar.INDETERMINATE_PROGRESS);
            progress.setMaxWidth(Double.MAX_VALUE);
            abort = new Button("Abort");
            abort.setOnAction(e -> {
                abort.setDisable(true);
                BackgroundService.execute(id);
            });
            close = new Button("Close");
            HBox buttons = new HBox(8, abort, close);
            buttons.setAlignment(Pos.CENTER_RIGHT);
            VBox root = new VBox(8, status, progress, activity, buttons);
            root.setPadding(new Insets(10));
            Stage stage = DialogOpener.createStage(null, false, title);
            close.setOnAction(e -> stage.close());
            stage.setOnHidden(e -> monitor.stop());
            stage.setScene(new Scene(root, 360, 150));
            stage.show();
            monitor.start(POLL_MS);
        });
    }

    /**
     * Called on the monitor's thread with each report of the job.
     */
    @Override
    public void onService(BackgroundService service) {
        Platform.runLater(() -> {
            long done = Math.max(service.getProcessed(), 0);
            String text = verb + " " + done + " of " + count;
            if (service.getFailed() > 0) {
                text += " (" + service.getFailed() + " failed)";
            }
            if (service.isFinished()) {
                text = (service.getError() == null ? "Finished: " : "Finished with error: " + service.getError() + "\n") + text;
                abort.setDisable(true);
                finished.run();
            }
            status.setText(text);
            activity.setText(service.getActivity() == null ? "" : service.getActivity());
            if (count > 0) {
                progress.setProgress(service.isFinished() ? 1 : Math.min(1.0, (double)done / count));
            }
        });
    }
}
