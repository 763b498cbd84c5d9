package app.asset;

/**
 * Runs UI work handed over from any thread, such as a server reply's handler: the action runs
 * later on the JavaFX thread, and a failure is shown to the user, named after the task.
 */
public final class UiTaskRunner {

    private UiTaskRunner() {
    }

    public static void run(String name, Action action) {
        UiThread.runLater(() -> {
            try {
                action.run();
            } catch (Throwable t) {
                Log.error(name, t);
                Dialogs.showError(t);
            }
        });
    }
}
