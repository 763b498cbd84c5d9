package app.asset;

import javafx.scene.control.Alert;
import javafx.scene.control.Alert.AlertType;
import javafx.scene.control.ButtonType;

/**
 * Error dialogs. They may be called from any thread: the alert opens on the JavaFX thread.
 */
public final class Dialogs {

    private Dialogs() {
    }

    /**
     * Logs the error and shows its message in an error alert.
     */
    public static void showError(Throwable t) {
        Log.error(t);
        UiThread.runLater(() -> {
            String message = t.getMessage() == null ? t.toString() : t.getMessage();
            Alert alert = new Alert(AlertType.ERROR, message, ButtonType.OK);
            alert.setTitle("Error");
            alert.setHeaderText(null);
            alert.show();
        });
    }

    public static void reportError(Throwable t) {
        showError(t);
    }

    /**
     * Shows the error and returns it as an unchecked exception, for the caller to throw.
     */
    public static RuntimeException report(Throwable t) {
        showError(t);
        if (t instanceof RuntimeException) {
            return (RuntimeException) t;
        }
        return new RuntimeException(t);
    }

    /**
     * Runs the task later on the JavaFX thread; a failure is shown, headed by what was being done.
     */
    public static void run(String title, Task2 task) {
        UiThread.runLater(() -> {
            try {
                task.run();
            } catch (Throwable t) {
                showError(new Exception(title + ": " + t.getMessage(), t));
            }
        });
    }

    /**
     * Asks the user to confirm the message; on OK the action runs, and a failure is shown.
     */
    public static void confirm(String message, Action action) {
        UiThread.runLater(() -> {
            Alert alert = new Alert(AlertType.CONFIRMATION, message + "?", ButtonType.OK, ButtonType.CANCEL);
            alert.setTitle(message);
            alert.setHeaderText(null);
            alert.showAndWait().filter(b -> b == ButtonType.OK).ifPresent(b -> {
                try {
                    action.run();
                } catch (Throwable t) {
                    showError(t);
                }
            });
        });
    }
}
