package app.asset;

import javafx.application.Platform;

import java.util.concurrent.CountDownLatch;

/**
 * Runs work on the JavaFX application thread.
 */
public final class UiThread {

    private UiThread() {
    }

    /**
     * Queues r to run later on the JavaFX thread, also when called on it.
     */
    public static void runLater(Runnable r) {
        Platform.runLater(r);
    }

    public static void runOnUiThread(Runnable r) {
        runLater(r);
    }

    /**
     * Queues action to run later on the JavaFX thread. A failure is logged under name.
     */
    public static void runLater(String name, Action action) {
        runLater(() -> {
            try {
                action.run();
            } catch (Throwable t) {
                Log.error(name, t);
            }
        });
    }

    /**
     * Runs r on the JavaFX thread and returns once it is done: at once when called on that thread,
     * else queued and waited for.
     */
    public static void run(Runnable r) {
        if (Platform.isFxApplicationThread()) {
            r.run();
            return;
        }
        CountDownLatch done = new CountDownLatch(1);
        Platform.runLater(() -> {
            try {
                r.run();
            } finally {
                done.countDown();
            }
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
